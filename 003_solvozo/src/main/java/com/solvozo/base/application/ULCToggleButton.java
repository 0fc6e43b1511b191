package com.solvozo.base.application;

/**
 * A two-state button that may belong to a {@link ULCButtonGroup}.
 */
public class ULCToggleButton extends ULCComponent {

    private ULCButtonGroup group;

    public ULCToggleButton() {
    }

    /**
     * Puts this button into <code>group</code>, <code>null</code> takes it out of its group.
     */
    public void setGroup(ULCButtonGroup group) {
        this.group = (ULCButtonGroup) setStateUI("group", this.group, group);
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI("group", null, group);
    }

    protected String typeString() {
        return "com.solvozo.base.client.UIToggleButton";
    }
}
