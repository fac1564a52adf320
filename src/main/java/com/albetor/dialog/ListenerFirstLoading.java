package com.albetor.dialog;

/**
 * Interface Show Dialog After loading App
 */
public interface ListenerFirstLoading {
    /**
     * Called when the user presses the positive button of the first-loading notice.
     */
    public void onFirstLoadingApp();
}
