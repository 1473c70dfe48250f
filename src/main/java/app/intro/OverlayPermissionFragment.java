/*
 * Intro page that sends the user to the overlay settings. onCreateView inflates the layout into
 * the container without attaching it and makes the fragment the button's listener. onStart and
 * onResume only write debug lines under the tag field, which trace each time the page becomes
 * visible again.
 */
package app.intro;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.support.Utils;

import com.callerel.applock.R;

/**
 * Intro page whose button shows a hint and then calls Utils.openOverlaySettings with the host activity.
 */
public class OverlayPermissionFragment extends Fragment implements View.OnClickListener{
    public Button usageButton;

    /**
     * Log tag shared by onStart and onResume.
     */
    public String tag="OverLayFargment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_permission_fragment, container, false);

        usageButton = view.findViewById(R.id.btn_usage);
        usageButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Uses the long duration, and is shown before Utils.openOverlaySettings is called.
        Toast.makeText(getContext(), getString(R.string.find_applock_lite_enable), Toast.LENGTH_LONG).show();
        Utils.openOverlaySettings(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag,"onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag,"onStart");
    }
}
