package ch.veltavan.ivy.ulc.server;

import ch.veltavan.ivy.ulc.client.UIYCollapsiblePane2;

import com.solvozo.base.application.AbstractAction;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCContainer;
import com.solvozo.base.application.ULCGridBagLayoutPane;
import com.solvozo.base.application.ULCWindow;
import com.solvozo.base.application.UlcUtilities;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.shared.UlcEventCategories;

/**
 * Container with a single content pane that can be collapsed and expanded.
 */
public abstract class ULCXCollapsiblePane2 extends ULCContainer
{
  private static final long serialVersionUID = 1L;

  /** display components from top to bottom */
  public static final int VERTICAL = 0;

  /** display components from left to right */
  public static final int HORIZONTAL = 1;

  /**
   * Name of action events that can be used to toggle the collapsed state of this pane.
   */
  private static final String TOGGLE_ACTION = "toggle";

  /** Key of the action property that specifies the icon shown when the pane is collapsed. */
  private static final String COLLAPSE_ICON = "collapseIcon";

  /** Key of the action property that specifies the icon shown when the pane is expanded. */
  private static final String EXPAND_ICON = "expandIcon";

  /** Perform uncollapse and collapse action */
  private final ToggleAction fToggleAction;

  /** Shown content pane. */
  private ULCContainer fContentPane;

  /** Property to signal the collapsible state. */
  private boolean fCollapsed = false;

  /** The orientation defines whether pane contents is displayed vertically or horizontally */
  private int fOrientation = VERTICAL;

  /** Property to use animation to collapse/uncollapse */
  private boolean fUseAnimation = true;

  /**
   * Construct collapsible pane with default (vertical) orientation
   */
  public ULCXCollapsiblePane2()
  {
    this( VERTICAL );
  }

  /**
   * Construct collapsible pane with layoutContainer and default (vertical) orientation
   * 
   * @param layoutContainer
   *          layout container with optional layout manager
   */
  public ULCXCollapsiblePane2(ULCContainer layoutContainer)
  {
    this( VERTICAL, layoutContainer );
  }

  /**
   * Construct collapsible pane with layoutContainer and given orientation
   * 
   * @param orientation
   *          constant defining orientation
   * @param layoutContainer
   *          layout container with optional layout manager
   */
  public ULCXCollapsiblePane2(int orientation, ULCContainer layoutContainer)
  {
    this( orientation );
    setContentPaneInternal( layoutContainer );
  }

  /**
   * Construct collapsible pane with given orientation
   * ({@link #VERTICAL} or {@link #HORIZONTAL}).
   * 
   * @param orientation
   *          constant defining orientation
   */
  public ULCXCollapsiblePane2(int orientation)
  {
    super();
    fOrientation = orientation;

    // The box pane is replaced right away by the 30 by 30 grid bag pane below. addImpl removes
    // each former content pane, so only one child remains.
    initContentPane();
    fToggleAction = new ToggleAction();

    ULCGridBagLayoutPane pane = new ULCGridBagLayoutPane();
    pane.setPreferredSize(new Dimension(30, 30));
    setContentPaneInternal(pane);
  }

  /**
   * Replaces the content pane with an empty box pane matching the orientation.
   */
  private void initContentPane()
  {
    // Uses the orientation current at call time. setOrientation does not rebuild an existing box
    // pane.
    ULCBoxPane boxPane;
    if (fOrientation == VERTICAL) {
      boxPane = new ULCBoxPane(true, 2);
    }
    else {
      boxPane = new ULCBoxPane(false, 2);
    }
    setContentPaneInternal(boxPane);
  }

  @Override
  protected ULCComponent addImpl(ULCComponent component, Object constraints)
  {
    // The pane holds exactly one child, and only a container can serve as the content pane.
    if (!(component instanceof ULCContainer))
    {
      throw new IllegalArgumentException("only containers are allowed on a collapsible pane");
    }
    // Rejects a component that this pane already lies within, which covers adding the pane to
    // itself.
    if (UlcUtilities.isDescendingFrom(this, component))
    {
      throw new IllegalArgumentException("can't add component to itself");
    }
    // A window passes the container check but cannot be nested in a pane.
    if (component instanceof ULCWindow)
    {
      throw new IllegalArgumentException("can't add window to container");
    }
    // Adding replaces the content. The former content pane is removed first, so there is never
    // more than one child.
    if (fContentPane != null)
    {
      super.remove(fContentPane);
    }
    fContentPane = (ULCContainer) component;
    // Constraints are always dropped, so constraints passed in by a caller have no effect.
    return super.addImpl(component, null);
  }

  /**
   * Add component to collapsible pane.
   * 
   * @param component
   *          The component specified to be added
   * @param index
   *          Ignored - collapsible pane only supports one component
   * @return ULCComponent that was added
   */
  public ULCComponent add(ULCComponent component, int index)
  {
    return addImpl(component, null);
  }

  /**
   * Removes the component
   * 
   * @param component
   */
  @Override
  public void remove(ULCComponent component)
  {
    // Only the current content pane is handled; any other component is ignored.
    if (component == fContentPane)
    {
      // Removing the content installs a fresh empty box pane, so getContentPane never returns null
      // once the pane is constructed.
      removeAll();
    }
  }

  /**
   * Removes all content from the pane
   */
  public void removeAll()
  {
    initContentPane();
  }

  protected String typeString()
  {
    return UIYCollapsiblePane2.class.getName();
  }

  /**
   * Gets the collapsed state of the component.
   * 
   * @return true if the component is collapsed
   */
  public boolean isCollapsed()
  {
    return fCollapsed;
  }

  /**
   * Sets the collapsed state of the component.
   * 
   * @param collapsed
   *          should the component be collapsed true, or expanded false?
   */
  public void setCollapsed(boolean collapsed)
  {
    // Only the state is sent. The toggle icon is refreshed by ToggleAction.actionPerformed, not
    // here.
    fCollapsed = setStateUI("collapsed", fCollapsed, collapsed);
  }

  /**
   * Returns the orientation defining if pane contents is displayed horizontally or vertically.
   * 
   * @return {@link ULCXCollapsiblePane2#HORIZONTAL} or {@link ULCXCollapsiblePane2#VERTICAL}
   */
  public int getOrientation()
  {
    return fOrientation;
  }

  /**
   * Sets the orientation specifying whether pane contents is displayed horizontally or vertically.
   * 
   * @param orientation
   *          {@link ULCXCollapsiblePane2#HORIZONTAL} or {@link ULCXCollapsiblePane2#VERTICAL}
   */
  public void setOrientation(int orientation)
  {
    // Only the property is sent. The existing content pane keeps its layout until removeAll builds
    // a new box pane.
    fOrientation = setStateUI("orientation", fOrientation, orientation);
  }

  /**
   * Returns true if animation should be used during collapsed state changes.
   * 
   * @return true if and only if animation is used during collapsed state changes
   */
  public boolean isAnimated()
  {
    return fUseAnimation;
  }

  /**
   * Changes the animated property. If this property is true, the collapsible pane will be animated
   * during expanding or collapsing.
   * 
   * @param animated
   *          should this pane be animated? (default: true)
   */
  public void setAnimated(boolean animated)
  {
    fUseAnimation = setStateUI("animated", fUseAnimation, animated);
  }

  /**
   * Gets the container which is associated with this
   * 
   * @return Container component that was set as content pane
   */
  public ULCContainer getContentPane()
  {
    return fContentPane;
  }

  /**
   * Set a new ContentPane - all previous content is removed
   * 
   * @param container
   *          Container component to set as new content pane
   */
  public void setContentPane(ULCContainer container)
  {
    setContentPaneInternal(container);
  }

  private void setContentPaneInternal(ULCContainer container)
  {
    if (container == null) {
      throw new IllegalArgumentException("Content pane can't be null");
    }
    addImpl(container, null);
  }
  
  /**
   * Adds a listener to be notified when the user uncollapses or collapses this pane.
   * 
   * @param actionListener
   *          ActionListener instance to be added
   */
  public void addActionListener(IActionListener actionListener)
  {
    addListener(UlcEventCategories.ACTION_EVENT_CATEGORY, actionListener);
  }

  /**
   * Removes a listener.
   * 
   * @param actionListener
   *          ActionListener instance to be removed
   */
  public void removeActionListener(IActionListener actionListener)
  {
    removeListener(UlcEventCategories.ACTION_EVENT_CATEGORY, actionListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void uploadStateUI()
  {
    // Sent when the client peer is created. The icons are not part of this state; they are kept on
    // the toggle action.
    super.uploadStateUI();
    setStateUI("orientation", fOrientation);
    setStateUI("collapsed", fCollapsed);
    setStateUI("animated", fUseAnimation);
  }

  /**
   * Action to be performed when user clicks on collapse or expand button.
   * It provides collapse and expand icons as action properties.
   * @return Action to toggle the collapse state of pane
   */
  public ToggleAction getToggleAction()
  {
    return fToggleAction;
  }

  /**
   * Sets the custom expand (uncollapse) icon, shown while the pane is collapsed.
   * 
   * @param icon
   *          Expand icon - null means no icon
   */
  public void setExpandIcon(ULCIcon icon)
  {
    fToggleAction.putValue(EXPAND_ICON, icon);
  }

  /**
   * Sets the custom collapse icon, shown while the pane is expanded.
   * 
   * @param icon
   *          Collapse icon - null means no icon
   */
  public void setCollapseIcon(ULCIcon icon)
  {
    fToggleAction.putValue(COLLAPSE_ICON, icon);
  }
  
  /**
   * Toggles the collapsed state on the server side and provides the expand/collapse icon as
   * small icon.
   */
  private class ToggleAction extends AbstractAction
  {
    private static final long serialVersionUID = 1L;

    /**
     * Creates an action which toggles the server-side collapsed state
     * and displays the correct toggle icon.
     */
    public ToggleAction()
    {
      super(TOGGLE_ACTION);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Update icon if collapse/expand icons are modified.
     */
    @SuppressWarnings("boxing")
    @Override
    public void putValue(String key, Object newValue)
    {
      super.putValue(key, newValue);
      // updateIcon calls putValue with SMALL_ICON, which matches neither key, so the refresh does
      // not recurse.
      if (EXPAND_ICON.equals(key) || COLLAPSE_ICON.equals(key))
      {
        updateIcon();
      }
    }

    /**
     * Called when an equivalent action event fires, for example when a button is
     * clicked. Toggles {@link ULCXCollapsiblePane2#setCollapsed(boolean)} state and set
     * correct icon
     */
    public void actionPerformed(ActionEvent e)
    {
      setCollapsed(!isCollapsed());
      // The icon is refreshed after the flip so it matches the new state.
      updateIcon();
    }

    /**
     * Sets correct icon if collapsed/expanded.
     */
    void updateIcon()
    {
      // A collapsed pane shows the expand icon and an expanded pane shows the collapse icon. A
      // null icon leaves the action without one.
      if (isCollapsed())
      {
        putValue(SMALL_ICON, getValue(EXPAND_ICON));
      }
      else
      {
        putValue(SMALL_ICON, getValue(COLLAPSE_ICON));
      }
    }
  }
}
