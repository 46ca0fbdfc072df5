/*
 * Builds the Menu tab from fragment_menu and turns each entry's click into a page switch on the
 * hosting MainActivity. The explanation entry opens the Info page with no arguments. Every other
 * entry becomes an AnalyzerFragment action code, passed in a Bundle under ACTION_KEY to switch to
 * the Analyzer page.
 */
package com.en998.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.en998.MainActivity;
import com.en998.R;

/**
 * The Menu tab: each entry opens a site page on the Analyzer page, or the analyzer explanation
 * on the Info page. It has no WebView, so back and the tab highlight stay with MainActivity.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every id here must exist in fragment_menu, or findViewById returns null and onCreateView
     * throws; only these views get this fragment as listener, so only they reach onClick.
     */
    private static final int[] ENTRY_IDS = {R.id.tvFAQ, R.id.tvFeedBack, R.id.tvMemberCenter,
            R.id.tvPay, R.id.tvPrivacy, R.id.tvProductInfo, R.id.tvAnalyzerExplain};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        for (int id : ENTRY_IDS) {
            v.findViewById(id).setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // The host must be MainActivity; any other activity makes this cast throw.
        MainActivity activity = (MainActivity) getActivity();
        if (vId == R.id.tvAnalyzerExplain) {
            activity.switchType(PageFragmentType.Info, null);
            return;
        }
        int action;
        if (vId == R.id.tvFAQ)
            action = AnalyzerFragment.ACTION_FAQ;
        else if (vId == R.id.tvFeedBack)
            action = AnalyzerFragment.ACTION_FEEDBACK;
        else if (vId == R.id.tvMemberCenter)
            action = AnalyzerFragment.ACTION_MEMBER_CENTER;
        else if (vId == R.id.tvPay)
            action = AnalyzerFragment.ACTION_GO_PAY;
        else if (vId == R.id.tvPrivacy)
            action = AnalyzerFragment.ACTION_PRIVACY;
        else
            action = AnalyzerFragment.ACTION_PRODUCT_INFO;
        // A non-null Bundle makes switchType build a fresh Analyzer page rather than show the
        // existing one, as MainActivityTest checks.
        Bundle args = new Bundle();
        args.putInt(AnalyzerFragment.ACTION_KEY, action);
        activity.switchType(PageFragmentType.Analyzer, args);
    }

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Menu;
    }
}
