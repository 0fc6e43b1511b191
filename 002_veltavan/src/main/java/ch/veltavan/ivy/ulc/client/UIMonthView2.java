/*
 * Client-side month-calendar widget that wraps a JXMonthView and applies integer-coded settings to
 * it. Two static lookups map the selection-mode and orientation codes to SwingX and AWT constants
 * and reject unknown codes. Selection code 0 disables the widget, and a flag remembers this so
 * that a later real mode enables it again.
 */
package ch.veltavan.ivy.ulc.client;

import com.solvozo.base.client.UIComponent;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.util.TimeZone;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DateSelectionModel;

public class UIMonthView2 extends UIComponent {

  // Remember, if there is no selection
  private boolean fNoSelection = false;

  @Override
  protected Object createBasicObject(Object[] objects) {
    // The arguments are ignored and the view is created with its defaults.
    return new JXMonthView();
  }

  public JXMonthView getBasicMonthView() {
    return (JXMonthView) getBasicObject();
  }

  /**
   * Example: 0 sets the flag and disables the widget but leaves the view's own mode unchanged; a
   * following 2 clears the flag, enables the widget and applies SINGLE_INTERVAL_SELECTION.
   */
  public void setSelectionMode(int selectionMode) {
    DateSelectionModel.SelectionMode clientSelectionMode = getClientSelectionMode(selectionMode);
    JXMonthView jmv = getBasicMonthView();
    if (clientSelectionMode == null) {
      // There is no selection => disable the component
      fNoSelection = true;
      setEnabled(false);
    } else {
      if (fNoSelection) {
        fNoSelection = false;
        setEnabled(true);
      }
      jmv.setSelectionMode(clientSelectionMode);
    }
  }

  protected static DateSelectionModel.SelectionMode getClientSelectionMode(
          int selectionMode) {
    // Only codes 0 to 3 are accepted; any other, such as 4, throws IllegalArgumentException naming
    // the enum and the value.
    switch (selectionMode) {
      case 0:
        return null;
      case 1:
        return DateSelectionModel.SelectionMode.SINGLE_SELECTION;
      case 2:
        return DateSelectionModel.SelectionMode.SINGLE_INTERVAL_SELECTION;
      case 3:
        return DateSelectionModel.SelectionMode.MULTIPLE_INTERVAL_SELECTION;
      default:
        throw new IllegalArgumentException("No " + DateSelectionModel.SelectionMode.class.getName() + " defined for value '"
                + selectionMode + "'!");
    }
  }

  public void setComponentOrientation(final int componentOrientation) {
    // JXMonthView is not standard swing!
    // additional to calling component.setComponentOrientation also perform a
    // component
    // repaint. otherwise the month view is updated lazy and not directly
    // visible
    getBasicMonthView().setComponentOrientation(
            getClientComponentOrientation(componentOrientation));
    getBasicMonthView().repaint();
  }

  protected static ComponentOrientation getClientComponentOrientation(
          int componentOrientation) {
    switch (componentOrientation) {
      case 0:
        return ComponentOrientation.LEFT_TO_RIGHT;
      case 1:
        return ComponentOrientation.RIGHT_TO_LEFT;
      case 2:
        return ComponentOrientation.UNKNOWN;
      default:
        throw new IllegalArgumentException("No " + ComponentOrientation.class.getName() + " defined for value '"
                + componentOrientation + "'!");
    }
  }

  public void setTimeZone(final String id) {
    // TimeZone.getTimeZone falls back to GMT for an unrecognised id, so a mistyped id gives GMT
    // without an error.
    getBasicMonthView().setTimeZone(TimeZone.getTimeZone(id));
  }

  public void setDayForeground(final Object[] args) {
    // args needs at least two elements, an Integer day constant and then a Color; other types fail
    // with ClassCastException.
    int dayConstant = (Integer) args[0];
    Color color = (Color) args[1];
    getBasicMonthView().setDayForeground(dayConstant, color);
  }

}
