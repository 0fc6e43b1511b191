package ch.veltavan.ivy.richdialog.widgets.style;

/**
 * Interface which specifies a widget that supports CSS
 * 
 */
@SuppressWarnings("deprecation")
public interface IStylableWidget extends IStylableClass {

  /**
   * @return style which will done to the widget
   */
  String getStyle();

  /**
   * style which will done to the widget
   */
  void setStyle(String styleClassesString);

  /**
   * @return style properties which will done to the widget
   */
  String getStyleProperties();

  /**
   * style properties which will done to the widget
   */
  void setStyleProperties(String styleAttributesString);

  /**
   * setup the css for the layout
   */
  void setupLayoutStyle();

  /**
   * setup the css for the change
   */
  void setupStyle();

}
