package app.calc;

import android.widget.Toast;

import com.example.calculate.R;
import com.example.simplecalculate.AboutActivity;

public class UpdateErrorToast implements Runnable {
	public final AboutActivity activity;

	public UpdateErrorToast(AboutActivity _activity) {
		activity = _activity;
	}

	/**
	 * Toast needs a Looper thread, so post this to the main thread.
	 */
	public void run() {
		Toast.makeText(activity, R.string.updateErrMessage, Toast.LENGTH_SHORT).show();
	}
}
