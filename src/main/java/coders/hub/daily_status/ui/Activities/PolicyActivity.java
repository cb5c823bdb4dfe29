package coders.hub.daily_status.ui.Activities;

import daily.status.earn.money.R;

/**
 * The privacy policy (drawer nav_policy): the web page screen with its fixed address.
 */
public class PolicyActivity extends WebviewActivity {

    @Override
    protected String getPageUrl() {
        return getResources().getString(R.string.policy_privacy_url);
    }
}
