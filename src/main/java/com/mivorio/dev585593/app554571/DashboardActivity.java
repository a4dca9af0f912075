package com.mivorio.dev585593.app554571;

/**
 * Base of the home screen: the top of the app, with no parent to go up to.
 */
public abstract class DashboardActivity extends MivorioActivity {
    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }
}
