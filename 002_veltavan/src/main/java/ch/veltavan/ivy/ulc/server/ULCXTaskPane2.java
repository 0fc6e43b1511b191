/*
 * Task pane that takes an int position when adding a child and carries a keyboard mnemonic. The
 * mnemonic is kept on the server, sent to the client under "mnemonic", and rendered by
 * UITaskPane2.
 */
package ch.veltavan.ivy.ulc.server;

import ch.veltavan.ivy.ulc.client.UITaskPane2;

import com.valnevo.ulc.community.ulcswingx.server.ULCXTaskPane;
import com.solvozo.base.application.ULCComponent;

public class ULCXTaskPane2 extends ULCXTaskPane
{
  private static final long serialVersionUID = 1L;
  /**
   * -1 is the starting value, and uploadStateUI also passes it as the earlier value.
   */
  private int fMnemonic = -1;
  
  public ULCComponent add(ULCComponent component, int index)
  {
    // The index is wrapped as an Integer constraint, and convertToIndex below unwraps it into the
    // position.
    return super.add(component, Integer.valueOf(index));
  }

  @Override
  protected int convertToIndex(Object constraints)
  {
    // Integer constraints are used directly as the position; any other constraint type goes to the
    // parent class.
    return constraints instanceof Integer ? (Integer) constraints : super.convertToIndex(constraints);
  }
  
  @Override
  protected void uploadStateUI()
  {
    super.uploadStateUI();
    setStateUI("mnemonic", -1, fMnemonic); 
  };

  public int getMnemonic() { return fMnemonic; }

  public void setMnemonic(int mnemonic) { fMnemonic = setStateUI("mnemonic", fMnemonic, mnemonic); }

  public void setMnemonic(char mnemonic) 
  { 
    // Lowercase letters are shifted by 32 to uppercase. For example, 'e' (101) becomes 69, which
    // is 'E'. All other characters pass through unchanged.
    int vk = mnemonic; 
    if (vk >= 'a' && vk <= 'z') 
    { 
      vk -= ('a' - 'A'); 
    }
    setMnemonic(vk); 
  }  
  
  @Override
  protected String typeString()
  {
    return UITaskPane2.class.getName();
  }
}
