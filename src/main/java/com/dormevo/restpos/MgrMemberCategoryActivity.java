package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.presenter.MemberCategoryPresenter;

import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Members hub (home menu "members"): opens member types, member gifts, the gift redemption and
 * reward point records and the members' transactions, each as the member permission group (1027:
 * 1 types, 2 gifts, 16 analyze) allows.
 */
public class MgrMemberCategoryActivity extends BaseActivity<MgrMemberCategoryActivity, MemberCategoryPresenter>
        implements AdapterView.OnItemClickListener {

    private final List<Class<?>> screens = new ArrayList<>();

    @Override
    protected MemberCategoryPresenter createPresenter() {
        return new MemberCategoryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.homeMembers);
        setContentView(R.layout.simple_list);
        List<String> labels = new ArrayList<>();
        add(labels, 1, R.string.pmMemberType, MgrMemberTypeActivity.class);
        add(labels, 2, R.string.pmMemberGiftManagement, MgrMemberGiftManagementActivity.class);
        add(labels, 16, R.string.titleMemberGiftRecord, MgrMemberGiftRecordActivity.class);
        add(labels, 16, R.string.titleMemberRewardRecord, MgrMemberRewardRecordActivity.class);
        add(labels, 16, R.string.titleMemberTransaction, MgrMemberTransactionActivity.class);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_list_item, R.id.name, labels));
        listView.setOnItemClickListener(this);
        findViewById(R.id.emptyView).setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void add(List<String> labels, int bit, int label, Class<?> screen) {
        if (configSettings.hasPermission(1027, bit)) {
            labels.add(getString(label));
            screens.add(screen);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, screens.get(position)));
    }
}
