package com.jalririo.yingyudiandu.base.multistate;

import com.jalririo.yingyudiandu.R;

/**
 * Layouts a MultiStatePageManager shows for its loading, error and empty states.
 */
public class MultiStatePageConfig {
    /**
     * These fields are read directly by MultiStatePageManager. The loading layout has no setter,
     * so it stays the default.
     */
    int loadingLayout = R.layout.multistate_loading;
    int errorLayout = R.layout.multistate_error;
    int emptyLayout = R.layout.multistate_empty;

    /**
     * These return the config so that calls can be chained.
     */
    public MultiStatePageConfig errorView(int layoutId) {
        errorLayout = layoutId;
        return this;
    }

    public MultiStatePageConfig emptyView(int layoutId) {
        emptyLayout = layoutId;
        return this;
    }
}
