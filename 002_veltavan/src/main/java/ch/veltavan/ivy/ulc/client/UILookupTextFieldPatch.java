package ch.veltavan.ivy.ulc.client;

import com.solvozo.base.client.UIComponent;

import javax.swing.JTextField;

/**
 * Client half of {@link ch.veltavan.ivy.ulc.server.ULCLookupTextFieldPatch}: a text field.
 */
public class UILookupTextFieldPatch extends UIComponent {

  @Override
  protected Object createBasicObject(Object[] args) {
    return new JTextField();
  }
}
