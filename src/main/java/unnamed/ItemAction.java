package unnamed;

/** What a menu item does when it is selected. */
public interface ItemAction {
    void perform();

    /**
     * select checks this before perform; a disabled item is still drawn and can be highlighted.
     */
    boolean isEnabled();
}
