/*
 * Intro page that leads to the usage-access settings. onCreateView inflates the layout into the
 * container without attaching it and makes the fragment the button's listener. onClick then shows
 * a long toast before it calls the settings helper.
 */
package app.intro;

import android.os.Bundle;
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
 * Intro page like the overlay page. Here the button calls Utils.openUsageAccessSettings with the context, not the activity.
 */
public class UsageAccessFragment extends Fragment implements View.OnClickListener{
    public Button usageButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.usage_access_fragment, container, false);

        usageButton = view.findViewById(R.id.btn_usage);
        usageButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        Toast.makeText(getContext(), getString(R.string.find_applock_lite_enable), Toast.LENGTH_LONG).show();
        // getContext returns null once the fragment is detached, and that value is passed on
        // unchanged.
        Utils.openUsageAccessSettings(getContext());
    }
}
