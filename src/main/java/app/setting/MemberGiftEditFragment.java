/*
 * Edits one member gift in the gift management screen. onCreate reads the gift passed under
 * bundleGift. onActivityCreated either shows an empty state when no gift was passed, or works on
 * the result of giftArg.clone() and fills the form from it. Save and delete both write the form
 * into that gift and reject an empty name. Save then checks that the gift statistics module is
 * connected before it adds or updates through the activity's MemberGiftTask; delete asks for
 * confirmation first. onGiftListUpdated runs after a change: it refreshes the visible list or
 * leaves the screen.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.pos.bean.MemberGift;
import com.dormevo.restpos.MgrMemberGiftManagementActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import app.presenter.MemberGiftTask;
import app.dialog2.TwoButtonDialog;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import model.ActivityLauncher;

import java.util.List;

public class MemberGiftEditFragment extends BaseAppFragment {

    /**
     * Working gift that the form edits. It stays null when no gift was passed, and in that case
     * the buttons that use it are hidden.
     */
    private MemberGift gift;
    private MgrMemberGiftManagementActivity activity;

    private EditText nameEdit;
    private EditText integralEdit;

    private SwitchCompat enableSwitch;

    private MemberGiftTask giftService;

    private Button deleteButton;
    private Button saveButton;
    private LinearLayout contentLayout;
    private TextView emptyView;

    /**
     * Gift taken from the arguments. Null selects the empty state.
     */
    private MemberGift giftArg;

    /**
     * Writes all three fields into gift. The reward points pass through NumberParser, so how it
     * reads blank or invalid text decides the stored value.
     */
    private void updateGiftFromForm() {
        gift.setName(nameEdit.getText().toString());
        gift.setEnable(enableSwitch.isChecked());
        gift.setRewardPoint(NumberParser.parse(integralEdit.getText().toString()));
    }

    private void updateFormFromGift() {
        nameEdit.setText(gift.getName());
        integralEdit.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
        enableSwitch.setChecked(gift.isEnable());
    }

    /**
     * An id above 0 marks a stored gift, which is updated. Zero or a negative id means a new gift,
     * which is added.
     */
    private void saveGift() {
        // 判断是新建还是更新
        if (gift.getId() > 0) {
            // 已有ID，进行更新操作
            giftService.updateMemberGift(gift);
        } else {
            // 新建操作
            giftService.addMemberGift(gift);
        }
    }

    /**
     * Validation writes the form into gift first, so save and delete both act on the current field
     * values.
     */
    private boolean isFormValid() {
        updateGiftFromForm();
        return !TextUtils.isEmpty(gift.getName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no gift, the form and both buttons are hidden and only the empty view shows.
        if (giftArg == null) {
            contentLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            gift = giftArg.clone();
            contentLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            updateFormFromGift();
        }
        // giftService is fetched in both branches, after the views have been set up.
        giftService = activity.getGiftService();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (MgrMemberGiftManagementActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == saveButton) {
            if (!isFormValid()) {
                Toast.makeText(activity, R.string.emptyChoose,
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Saving needs the gift statistics module to be connected. Otherwise an upgrade dialog
            // is shown and nothing is saved.
            if (ActivityLauncher.isConnected("com.dormevo.restpos.statistic.gift",
                    activity, null)) {
                saveGift();
            } else {
                ActivityLauncher.showUpgradeDialog(activity, "com.dormevo.restpos.statistic.gift");
            }

        } else if (v == deleteButton) {

            // Delete also requires a name, and it refreshes gift from the form before the
            // confirmation dialog opens.
            if (!isFormValid()) {
                Toast.makeText(activity, R.string.emptyChoose,
                        Toast.LENGTH_LONG).show();
                return;
            }

            TwoButtonDialog alert = new TwoButtonDialog(activity);
            alert.setTitle(R.string.msgConfirmDelete);
            alert.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    // 删除至会员礼品列表
                    giftService.deleteMemberGift(gift);
                }
            });
            alert.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // Arguments are optional; without them giftArg stays null.
        if (bundle != null) {
            giftArg = bundle.getParcelable("bundleGift");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_op_member_gift_edit, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layoutMemberGift);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);


        saveButton = (Button) rootView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        nameEdit = (EditText) rootView.findViewById(R.id.etGiftName);
        integralEdit = (EditText) rootView.findViewById(R.id.etGiftIntegral);

        enableSwitch = (SwitchCompat) rootView.findViewById((R.id.cbEnable));
        // Keeps the switch label matching the checked state each time the state changes.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableSwitch.setText(R.string.enable);
                } else {
                    enableSwitch.setText(R.string.disable);
                }
            }
        });

        return rootView;
    }

    /**
     * Called after the list changes. If the list pane is visible, the list is refreshed and this
     * form is hidden; otherwise the screen goes back.
     */
    public void onGiftListUpdated(List<MemberGift> memberGifts) {
        if (activity.isGiftListVisible()) {
            activity.updateGiftList(memberGifts);
            contentLayout.setVisibility(View.GONE);
        } else {
            activity.onBackPressed();
        }
    }

}
