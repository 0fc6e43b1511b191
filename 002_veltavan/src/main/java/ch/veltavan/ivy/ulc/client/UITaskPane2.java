/*
 * Client-side task pane that gives itself a default 80x80 minimum size unless a size was set
 * explicitly, and writes labels into the pane title. After the base state is initialised,
 * postInitializeState applies the size default and attaches a key listener that turns a typed
 * mnemonic character into an expansion event.
 */
package ch.veltavan.ivy.ulc.client;

import com.valnevo.ulc.community.ulcswingx.client.UIXTaskPane;
import com.solvozo.base.client.UiLabelAndMnemonic;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class UITaskPane2 extends UIXTaskPane {
  private static final Dimension MINIMUM_DIMENSION_OF_WIDGET = new Dimension(80, 80);

  /**
   * Set by setMinimumSize so that prepareBasicComponent does not overwrite an explicit size with
   * the default.
   */
  private boolean fMinimumSizeSet = false;

  /**
   * -1 means that no mnemonic is set, and in that case the key listener ignores typed keys.
   */
  private Integer fMnemonic = -1;

  protected void prepareBasicComponent() {
    if (!fMinimumSizeSet) {
      getBasicTaskPane().setMinimumSize(MINIMUM_DIMENSION_OF_WIDGET);
    }
  }

  @Override
  public void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(minimumSize);
    fMinimumSizeSet = true;
  }

  public void setMnemonic(Integer mnemonic) {
    fMnemonic = mnemonic;
  }

  public void setText(String text) {
    updateLabelAndMnemonic(text);
  }

  public void setLabel(String text) {
    updateLabelAndMnemonic(text);
  }

  private void updateLabelAndMnemonic(String text) {
    // Only the parsed label goes into the title; the mnemonic part of the parse result is not used
    // here.
    UiLabelAndMnemonic labelAndMnemonic = internalParseLabelForMnemonic(text);
    getBasicTaskPane().setTitle(labelAndMnemonic.getLabel());
  }

  @Override
  protected void postInitializeState() {
    super.postInitializeState();
    prepareBasicComponent();
    getBasicTaskPane().addKeyListener(new KeyListener() {

      @Override
      public void keyTyped(KeyEvent e) {
        if (fMnemonic == -1) {
          return;
        }
        // The typed character is converted to an extended key code so that it can be compared with
        // the stored mnemonic.
        if (KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar()) == fMnemonic) {
          fireEventULC("expansion", "stateChanged", new Object[] { Boolean.TRUE });
        }
      }

      @Override
      public void keyReleased(KeyEvent e) {
      }

      @Override
      public void keyPressed(KeyEvent e) {
      }
    });
  }
}
