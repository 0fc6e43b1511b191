/*
 * Server-side half of a month-calendar widget: each setter stores its value in a field through
 * setStateUI under a property name, and uploadStateUI pushes all of those fields again under the
 * same names. typeString links this object to the client class UIMonthView2, and getPropertyPrefix
 * supplies the "MonthView" prefix. Dates are held as long millisecond values. clearSelection and
 * setDayForeground reach the client without changing any field here.
 */
package ch.veltavan.ivy.ulc.server;

import ch.veltavan.ivy.ulc.client.UIMonthView2;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.application.util.Font;

public class ULCXMonthView2 extends ULCComponent
{
  /**
   * Selection mode codes passed to the constructors and to setSelectionMode; the class itself
   * never checks that a given mode is one of these four values.
   */
  public static final int NO_SELECTION = 0;
  public static final int SINGLE_SELECTION = 1;
  public static final int SINGLE_INTERVAL_SELECTION = 2;
  public static final int MULTIPLE_INTERVAL_SELECTION = 3;
  private int fPreferredRows;
  private int fPreferredCols;
  private int fFirstDayOfWeek;
  private String[] fDaysOfTheWeek;
  private long fFirstDisplayedDate;
  private long[] fFlaggedDates;
  private int fSelectionMode;
  private ComponentOrientation fComponentOrientation;
  private Font fFont;
  private boolean fAntialias;
  private boolean fTraversable;
  private boolean fShowingWeekNumber;

  /**
   * With no arguments the view starts at the current time, from System.currentTimeMillis, and
   * allows no selection.
   */
  public ULCXMonthView2()
  {
    this(System.currentTimeMillis(), NO_SELECTION);
  }

  public ULCXMonthView2(int selectionMode) {
    this(System.currentTimeMillis(), selectionMode);
  }

  public ULCXMonthView2(long firstDisplayedDate) {
    this(firstDisplayedDate, NO_SELECTION);
  }

  /**
   * Only the date and selection mode are set here; every other field keeps its Java default (0,
   * null or false) until a setter changes it.
   */
  public ULCXMonthView2(long firstDisplayedDate, int selectionMode) {
    this.fFirstDisplayedDate = firstDisplayedDate;
    this.fSelectionMode = selectionMode;
  } 

  public int getPreferredRows() {
    return this.fPreferredRows;
  }

  public void setPreferredRows(int preferredRows) {
    // Every setter follows this pattern: the field keeps whatever setStateUI returns, and the
    // property name must match the one used in uploadStateUI.
    this.fPreferredRows = setStateUI("preferredRows", this.fPreferredRows, preferredRows);
  }

  public int getPreferredCols() {
    return this.fPreferredCols;
  }

  public void setPreferredCols(int preferredCols) {
    this.fPreferredCols = setStateUI("preferredCols", this.fPreferredCols, preferredCols);
  }

  public long getFirstDisplayedDate() {
    return this.fFirstDisplayedDate;
  }

  public void setFirstDisplayedDate(long firstDisplayedDate) {
    this.fFirstDisplayedDate = setStateUI("firstDisplayedDate", this.fFirstDisplayedDate, firstDisplayedDate);
  }

  public int getFirstDayOfWeek() {
    return this.fFirstDayOfWeek;
  }

  public void setFirstDayOfWeek(int firstDayOfWeek) {
    this.fFirstDayOfWeek = setStateUI("firstDayOfWeek", this.fFirstDayOfWeek, firstDayOfWeek);
  }

  /**
   * Returns the stored array itself, so changes made through this reference skip setStateUI.
   */
  public String[] getDaysOfTheWeek() {
    return this.fDaysOfTheWeek;
  }

  public void setDaysOfTheWeek(String[] daysOfTheWeek) {
    // The cast is needed because setStateUI is called here with Object-typed values; the same
    // holds for font and componentOrientation.
    this.fDaysOfTheWeek = ((String[])setStateUI("daysOfTheWeek", this.fDaysOfTheWeek, daysOfTheWeek));
  }

  public int getSelectionMode() {
    return this.fSelectionMode;
  }

  public void setSelectionMode(int selectionMode) {
    this.fSelectionMode = setStateUI("selectionMode", this.fSelectionMode, selectionMode);
  }

  public void clearSelection() {
    // Sends a one-off command to the client; no server field records the selection, so nothing
    // here changes.
    invokeUI("clearSelection");
  }

  public Font getFont() {
    return this.fFont;
  }

  public void setFont(Font font) {
    this.fFont = ((Font)setStateUI("font", this.fFont, font));
  }

  public ComponentOrientation getComponentOrientation() {
    return this.fComponentOrientation;
  }

  public void setComponentOrientation(ComponentOrientation componentOrientation) {
    this.fComponentOrientation = ((ComponentOrientation)setStateUI("componentOrientation", this.fComponentOrientation, componentOrientation));
  }

  public boolean isAntialiased() {
    return this.fAntialias;
  }

  public void setAntialiased(boolean antiAlias) {
    this.fAntialias = setStateUI("antialiased", this.fAntialias, antiAlias);
  }

  public boolean isTraversable() {
    return this.fTraversable;
  }

  public void setTraversable(boolean traversable) {
    this.fTraversable = setStateUI("traversable", this.fTraversable, traversable);
  }

  public boolean isShowingWeekNumber() {
    return this.fShowingWeekNumber;
  }

  public void setShowingWeekNumber(boolean showingWeekNumber) {
    this.fShowingWeekNumber = setStateUI("showingWeekNumber", this.fShowingWeekNumber, showingWeekNumber);
  }

  @Override
  protected void uploadStateUI() {
    super.uploadStateUI();
    setStateUI("preferredRows", 0, this.fPreferredRows);
    setStateUI("preferredCols", 0, this.fPreferredCols);
    setStateUI("firstDisplayedDate", 0L, this.fFirstDisplayedDate);
    setStateUI("firstDayOfWeek", 0, this.fFirstDayOfWeek);
    setStateUI("daysOfTheWeek", null, this.fDaysOfTheWeek);
    setStateUI("selectionMode", this.fSelectionMode);
    setStateUI("font", null, this.fFont);
    setStateUI("componentOrientation", null, this.fComponentOrientation);
    setStateUI("antialiased", this.fAntialias);
    setStateUI("traversable", this.fTraversable);
    setStateUI("showingWeekNumber", this.fShowingWeekNumber);
  }

  protected String getPropertyPrefix() {
    return "MonthView";
  }

  protected String typeString() {
    return UIMonthView2.class.getName();
  }
  
  public void setDayForeground(int dayConstant, Color color)
  {
     // The day constant and colour travel together as one Object array. They are not kept in a
     // field, so uploadStateUI does not send them again.
     setStateUI("dayForeground", new Object[]{dayConstant, color});
  }
  
  
}
