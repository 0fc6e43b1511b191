/*
 * Server-side half of a board widget whose pieces are label/value pairs held in a list of
 * VBoardDataBam entries. The initial upload sends labels and values as two parallel lists, and
 * setData later pushes them again together with the extra properties derived from the new list.
 * Nearly every other method sends a single named state entry or call to the client side and keeps
 * no local copy; only the board title is also held on the server.
 */
package ch.veltavan.ulc.vwidget.server;

import ch.veltavan.ivy.ulc.server.widgets.model.VBoardDataBam;
import ch.veltavan.ulc.vwidget.server.common.AbstractULCComponentBam;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;

import java.util.ArrayList;
import java.util.List;

public class ULCVBoardBam extends AbstractULCComponentBam<VBoardDataBam>
{

  private static final long serialVersionUID = -1991807207805973661L;

  /**
   * Only setBoardTitle updates this field, so getBoardTitle returns null until that method has
   * been called.
   */
  private String title;

  /**
   * The default constructor leaves this as an empty list. The other constructor stores the
   * caller's list itself, which may be null; getLabels and getValues then return empty lists.
   */
  private List<VBoardDataBam> dataList =  new ArrayList<>();


  public ULCVBoardBam(List<VBoardDataBam> data)
  {
    super(data);
    dataList = data;
    initLabelAndValue();
  }

  public ULCVBoardBam()
  {
    super();
  }

  /**
   * Returns the class name of the client-side peer that receives this component's state.
   */
  protected String typeString()
  {
    return "ch.veltavan.ulc.vwidget.client.vboard.UIVBoardBam";
  }

  @Override
  protected void uploadStateUI()
  {
    super.uploadStateUI();
    // The labels and values are sent as two lists of equal length, so index i in one matches index
    // i in the other.
    createStateUI(new Object[] { getLabels(), getValues() });
  }

  public void setValue(String pieceLabel, int value)
  {
    setCompositeStateUI("pieceValue", new Object[] { pieceLabel, value });
  }

  public void setValue(int index, int value)
  {
    setCompositeStateUI("pieceValue", new Object[] { index, value });
  }

  public String getBoardTitle()
  {
    return title;
  }

  public void setOrientation(int orientation)
  {
    setStateUI("orientation", orientation);
  }

  public void setLabel(int index, String label)
  {
    setCompositeStateUI("pieceLabel", new Object[] { index, label });
  }

  public void addMorePiece(String label, int value)
  {
    setCompositeStateUI("addPiece", new Object[] { label, value });
  }

  public void removePiece(int index)
  {
    setStateUI("removePiece", index);
  }

  public void removePiece(String pieceLabel)
  {
    setStateUI("removePiece", pieceLabel);
  }

  public void viewTotal(boolean view)
  {
    setStateUI("viewTotal", view);
  }

  public void setBoardTitle(String boardTitle)
  {
    setStateUI("boardTitle", boardTitle);
    this.title = boardTitle;
  }

  public void setPieceLabelFont(Font pieceLabelFont)
  {
    setStateUI("pieceLabelFont", pieceLabelFont);
  }

  public void setPieceValueFont(Font pieceValueFont)
  {
    setStateUI("pieceValueFont", pieceValueFont);
  }

  @Override
  public void setTextColor(Color textColor)
  {
    setStateUI("textColor", textColor);
  }

  @Override
  public void setTitleColor(Color titleColor)
  {
    setStateUI("titleColor", titleColor);
  }

  public void setPieceValueColor(Color color)
  {
    setStateUI("pieceValueColor", color);
  }

  public void setPieceLabelColor(Color color)
  {
    setStateUI("pieceLabelColor", color);
  }

  public void setPieceBGColor(Color color)
  {
    setStateUI("pieceBGColor", color);
  }

  public void setPieceBGPaint(Color[] colors)
  {
    setStateUI("pieceBGPaint", colors);
  }

  public void setPieceBorderColor(Color color)
  {
    setCompositeStateUI("pieceBorderColor", new Object[] { color });
  }

  public void clearBoard()
  {
    invokeUI("clearBoard");
  }

  public void setData(List<VBoardDataBam> dataList)
  {
    this.dataList = dataList;
    // The field is assigned first because getLabels and getValues read it rather than the
    // parameter.
    setCompositeStateUI("labelsAndValues", new Object[] { getLabels(), getValues() });
    // extraProps and isTransparency are inherited; the extra properties are rebuilt from the new
    // list, and the transparency flag is sent again after them.
    extraProps = extractProperties(dataList);
    setExtraProperties(extraProps);
    setBackgroundTransparency(isTransparency);
  }
  
  private void initLabelAndValue(){
    getLabels();
    getValues();
  }
  
  /**
   * Builds a new list on each call, keeping the order of dataList. For example, entries
   * (A,3),(B,5) give [A, B].
   */
  public List<String> getLabels(){
    List<String> labels = new ArrayList<>();
    if (dataList!=null)
    {
      for(VBoardDataBam data:dataList){
        labels.add(data.getLabel());
      }
      return labels;
    }
    return labels;
  }
  
  
  public List<Integer> getValues(){
    List<Integer> values = new ArrayList<>();
    if (dataList!=null)
    {
      for(VBoardDataBam data:dataList){
        values.add(data.getValue());
      }
      return values;
    }
    return values;
  }

  /**
   * Returns the first matching index, or -1 if the label is absent or dataList is null. With
   * labels [A, B, A], "A" gives 0.
   */
  public int getIndexOfLabel(String pieceLabel)
  {
    return getLabels().indexOf(pieceLabel);
  }

  /**
   * Returns the stored list itself, so changes a caller makes to it show up in later getLabels and
   * getValues results. They reach the client only through setData.
   */
  public List<VBoardDataBam> getDataList()
  {
    return dataList;
  }

  public void setTitleFont(Font font)
  {
    setStateUI("titleFont", font);
  }

  @Override
  public void setBorderPainted(boolean borderVisible)
  {
    setStateUI("borderPainted", borderVisible);
  }

  @Override
  public void setBorderStroke(int borderStroke)
  {
    setStateUI("borderStroke", borderStroke);
  }

  @Override
  public void setBorderColor(Color borderColor)
  {
    setStateUI("borderColor", borderColor);
  }

  @Override
  public void setBorder(boolean borderPainted, Color borderColor, int borderStroke)
  {
    // Each call sends its own state entry, so the client receives color, stroke and then painted
    // as three separate updates.
    setBorderColor(borderColor);
    setBorderStroke(borderStroke);
    setBorderPainted(borderPainted);
  }

  public void setAnimationDuration(int milisec)
  {
    setStateUI("animationDuration", milisec);
  }

  public void setPieceBorderPainted(boolean painted)
  {
    setStateUI("pieceBorderPainted", painted);
  }

  public void setPieceLabelAlignment(int alignment)
  {
    setStateUI("pieceLabelAlignment", alignment);
  }

  public void setPieceValueAlignment(int alignment)
  {
    setStateUI("pieceValueAlignment", alignment);
  }
}
