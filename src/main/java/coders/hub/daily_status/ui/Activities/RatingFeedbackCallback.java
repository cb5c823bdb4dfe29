/*
 * Handles the reply to a rating-feedback request sent from MainActivity. A successful HTTP
 * response shows a sent toast; any other response or a failure shows a connection-error toast.
 * Every path then dismisses the activity's current shared dialog and finishes the activity when
 * finishOnClose is set.
 */
package coders.hub.daily_status.ui.Activities;

import android.widget.Toast;

import daily.status.earn.money.R;

import api.model.ApiResponse;

import toast.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RatingFeedbackCallback implements Callback<ApiResponse> {
    final MainActivity activity;
    /**
     * Copied from exitApp, so feedback sent from the exit prompt closes the activity after the
     * reply.
     */
    final boolean finishOnClose;

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        ToastUtil.error(activity.getApplicationContext(),
                activity.getString(R.string.no_connexion),
                Toast.LENGTH_SHORT).show();
        activity.getDialog().dismiss();
        if (finishOnClose) {
            activity.finish();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ToastUtil.success(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.message_sended),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            ToastUtil.error(activity.getApplicationContext(),
                    activity.getString(R.string.no_connexion),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        activity.getDialog().dismiss();
        if (finishOnClose) {
            activity.finish();
        }
    }

    RatingFeedbackCallback(MainActivity activity, boolean finishOnClose) {
        this.activity = activity;
        this.finishOnClose = finishOnClose;
    }
}
