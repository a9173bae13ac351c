package com.welrotor.android.inspirelauncher.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.intelliui.IntelliConfiguration;
import com.welrotor.android.inspirelauncher.intelliui.IntelliUtils;

/**
 * Settings IntelliUi Fragment
 * 
 */

public class SettingsIntelliUi extends Fragment {
    private SettingsLayout mIntelliUiConfig;
    private SettingsLayout mIntelliUiBg;
    private SettingsLayout mIntelliUiGoodMorning;
    /**
     * These clings are static, so code outside this fragment can reach them. Each onCreateView
     * overwrites them with the views from the newest layout, and onDestroyView lets them go.
     */
    public static RelativeLayout mIntelliUiBgCling;
    public static RelativeLayout mIntelliUiGoodMorningCling;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_intelliui, container, false);

        mIntelliUiConfig = (SettingsLayout) view.findViewById(R.id.prefs_intelliui_configure);
        mIntelliUiConfig.setTitle(getString(R.string.intelliui_configure));
        mIntelliUiConfig.setIcon(R.drawable.ic_settings_intelliui);
        mIntelliUiConfig.setOnClickIntent(getActivity(), IntelliConfiguration.class);
        mIntelliUiConfig.thisIsPrime();

        mIntelliUiBgCling = (RelativeLayout) view.findViewById(R.id.intelliui_background_cling);
        mIntelliUiBg = (SettingsLayout) view.findViewById(R.id.prefs_intelliui_background);
        mIntelliUiBg.setTitle(getString(R.string.intelliui_background));
        mIntelliUiBg.setIcon(R.drawable.ic_launcher_info_normal_holo);
        mIntelliUiBg.setIconListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the whole window background to trequarti_transparent before the background
                // cling is made visible.
                getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.trequarti_transparent));
                mIntelliUiBgCling.setVisibility(View.VISIBLE);
            }

        });
        mIntelliUiBg.setSwitchDefault(IntelliUtils.getIntelliUiBackgroundEnabled(getActivity()));
        mIntelliUiBg.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background alarm is cancelled on every toggle, whether on or off, before the
                // new state is stored.
                IntelliUtils.CancelAlarm(getActivity(), IntelliUtils.UPDATE_BACKGROUND);
                IntelliUtils.setIntelliUiBackgroundEnabled(getActivity(), isChecked);
            }
        });
        mIntelliUiBg.thisIsPrime();

        mIntelliUiGoodMorningCling = (RelativeLayout) view.findViewById(R.id.intelliui_goodmorning_cling);
        mIntelliUiGoodMorning = (SettingsLayout) view.findViewById(R.id.prefs_intelliui_goodmorning);
        mIntelliUiGoodMorning.setTitle(getString(R.string.intelliui_goodmorning));
        mIntelliUiGoodMorning.setIcon(R.drawable.ic_launcher_info_normal_holo);
        mIntelliUiGoodMorning.setIconListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same window background change as the background row, followed by showing the
                // good morning cling instead.
                getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.trequarti_transparent));
                mIntelliUiGoodMorningCling.setVisibility(View.VISIBLE);
            }

        });
        mIntelliUiGoodMorning.setSwitchDefault(IntelliUtils.getIntelliUiGoodMorningEnabled(getActivity()));
        mIntelliUiGoodMorning.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on never stores true in this listener. If the location check passes,
                // the activity shows the good-morning time dialog; otherwise a prompt offers to
                // open IntelliConfiguration.
                if (isChecked) { 
                    if (IntelliUtils.isIntelliUiLocationOk(getActivity())) getActivity().showDialog(SettingsActivity.DIALOG_GOODMORNING_TIME); 
                    else {
                        AlertDialog.Builder dialogConfig = new AlertDialog.Builder(getActivity());
                        dialogConfig.setCancelable(true)
                            .setTitle(getString(R.string.intelliui_configure))
                            .setMessage(getString(R.string.intelliui_configure_msg))
                            .setNegativeButton(getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }
                        ).setPositiveButton(getString(R.string.take_me_there),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent myIntent = new Intent(getActivity(), IntelliConfiguration.class);
                                    startActivity(myIntent);
                                    // Must come right after startActivity so the slide animation
                                    // applies to that launch.
                                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }
                            }
                        );
                        AlertDialog alertDialog = dialogConfig.create();
                        alertDialog.show();
                        // Reverting the switch fires this listener again with isChecked false.
                        // That runs the else branch, which cancels the good-morning alarm and
                        // stores false, so the stored flag matches the switch.
                        buttonView.setChecked(false);
                    }
                } else {
                    // The good-morning alarm is cancelled before false is stored, both when the user
                    // turns the switch off and when the line above reverts it.
                    IntelliUtils.CancelAlarm(getActivity(), IntelliUtils.GOODMORNING);
                    IntelliUtils.setIntelliUiGoodMorningEnabled(getActivity(), false);
                }
            }
        });
        mIntelliUiGoodMorning.thisIsPrime();

        return view;
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIntelliUiBgCling = null;
        mIntelliUiGoodMorningCling = null;
    }
    
}
