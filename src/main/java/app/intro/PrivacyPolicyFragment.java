/*
 * Shows the privacy policy text on an intro page and advances the intro when the start button is
 * tapped. onViewCreated finds the views, renders the HTML string resource into the text view,
 * makes its links tappable and wires up the button.
 */
package app.intro;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callerel.applock.R;
import com.callerel.applock.activities.IntroActivity;

public class PrivacyPolicyFragment extends Fragment {
    public TextView privacyText;
    public Button startButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_privacy_policy, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startButton = (Button) view.findViewById(R.id.btn_start);
        privacyText = (TextView) view.findViewById(R.id.privacy_text);

        // Html.fromHtml with a mode flag exists from API 24 on; older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyText.setText(Html.fromHtml(getString(R.string.privacy_policy), Html.FROM_HTML_MODE_COMPACT));
        }else{
            privacyText.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        }

        // LinkMovementMethod lets taps on links in the rendered text open them; any exception here
        // is swallowed, and the text stays on screen without tappable links.
        try {
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception e){}

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips advancing once the fragment is detached; otherwise the host must
                // be an IntroActivity.
                if(getActivity() != null)
                    ((IntroActivity) getActivity()).advancePage(0);
            }
        });
    }
}
