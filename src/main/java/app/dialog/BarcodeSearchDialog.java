/*
 * Looks up an item in the presenter's item list and shows its details. Settings pick one of two
 * input modes. In barcode mode the name search is hidden, and a typed code is matched on Enter or
 * the search button. Otherwise the barcode controls are hidden, and an autocomplete list filters
 * items by name. Both paths end in chooseItem, which passes the item and this dialog to the
 * presenter's loadItemDetail. showItem is the public method that fills the detail views, showing
 * each barcode, member price and tax only when it has a value. The context must be an
 * OpOrderTakeRetailActivity, since the constructor casts it.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.OpOrderTakeRetailActivity;
import com.dormevo.retail.pos.server.R;

import java.util.Iterator;
import java.util.List;

import app.adapter.ItemFilterAdapter;
import app.presenter.OrderServicePresenter;
import app.util.NumberFormatter2;
import app.util.ThrottledClickListener;

/**
 * A dialog that can support barcode scan to get item quickly.
 */
public class BarcodeSearchDialog extends BaseDialog {

    private final OpOrderTakeRetailActivity activity;
    private final Company company;
    private final OrderServicePresenter session;
    private final LayoutInflater inflater;
    private final EditText barcodeEdit;
    private final ImageView itemImage;
    private final AutoCompleteTextView nameSearch;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView inventoryView;
    private final TextView barcodeView1;
    private final TextView barcodeView2;
    private final TextView barcodeView3;
    private final TextView memberPriceView1;
    private final TextView memberPriceView2;
    private final TextView memberPriceView3;
    private final TextView taxView;
    /**
     * The tv_ views are hidden and shown together with their matching value views, so a missing
     * barcode, member price or tax removes both label and value.
     */
    private final TextView tv_item_barcode;
    private final TextView tv_item_barcode2;
    private final TextView tv_item_barcode3;
    private final TextView tv_item_member_price1;
    private final TextView tv_item_member_price2;
    private final TextView tv_item_member_price3;
    private final TextView tv_item_tax;
    private final Button searchButton;
    /**
     * The presenter's list, fetched once in the constructor; every barcode search scans it, and in
     * name mode the autocomplete adapter gets it.
     */
    private final List<Item> items;


    public BarcodeSearchDialog(Context context, final String barCode) {
        super(context, R.layout.dialog_op_stock_search);
        this.activity = (OpOrderTakeRetailActivity) context;
        this.company = pos.getCompany();
        this.session = activity.getPresenter();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        barcodeEdit = (EditText) findViewById(R.id.etBarcode);
        itemImage = (ImageView) findViewById(R.id.itemImage);
        nameSearch = (AutoCompleteTextView) findViewById(R.id.autoNameSearch);
        nameView = (TextView) findViewById(R.id.item_name);
        priceView = (TextView) findViewById(R.id.item_price);
        inventoryView = (TextView) findViewById(R.id.item_inventory);
        barcodeView1 = (TextView) findViewById(R.id.item_barcode);
        barcodeView2 = (TextView) findViewById(R.id.item_barcode2);
        barcodeView3 = (TextView) findViewById(R.id.item_barcode3);
        memberPriceView1 = (TextView) findViewById(R.id.item_member_price1);
        memberPriceView2 = (TextView) findViewById(R.id.item_member_price2);
        memberPriceView3 = (TextView) findViewById(R.id.item_member_price3);
        taxView = (TextView) findViewById(R.id.item_tax);
        tv_item_barcode = (TextView) findViewById(R.id.tv_item_barcode);
        tv_item_barcode2 = (TextView) findViewById(R.id.tv_item_barcode2);
        tv_item_barcode3 = (TextView) findViewById(R.id.tv_item_barcode3);
        tv_item_member_price1 = (TextView) findViewById(R.id.tv_item_member_price1);
        tv_item_member_price2 = (TextView) findViewById(R.id.tv_item_member_price2);
        tv_item_member_price3 = (TextView) findViewById(R.id.tv_item_member_price3);
        tv_item_tax = (TextView) findViewById(R.id.tv_item_tax);
        searchButton = (Button) findViewById(R.id.btn_search);
        // Blank input is ignored, and the text is trimmed before matching, so surrounding spaces
        // do not stop a match.
        searchButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                String barcode = barcodeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(barcode)) {
                    findItemByBarcode(barcode);
                }
            }
        });

        items = session.getItems();
        // The mode is read once here; changing the setting later does not rewire a dialog that is
        // already built.
        if (settings.isItemUseBarcode()) {
            nameSearch.setVisibility(View.GONE);
            barcodeEdit.setOnKeyListener(new BarcodeKeyListener());
            // A code passed in only pre-fills the field; no search runs until Enter or the search
            // button.
            if (!TextUtils.isEmpty(barCode)) {
                barcodeEdit.setText(barCode);
            }
        } else {
            findViewById(R.id.layoutBarcodeSearch).setVisibility(View.GONE);
            tv_item_barcode.setVisibility(View.GONE);
            tv_item_barcode2.setVisibility(View.GONE);
            tv_item_barcode3.setVisibility(View.GONE);

            nameSearch.setAdapter(new ItemFilterAdapter(activity,
                    R.layout.adapter_spinner_search, items));
            // Choosing a suggestion loads that item and clears the text, so the next name search
            // starts from an empty field.
            nameSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                    Item selectItem = (Item) l.getItemAtPosition(position);
                    chooseItem(selectItem);
                    nameSearch.setText("");
                }
            });
        }
    }


    /**
     * Choose item and load item detail.
     *
     * @param selectItem the choose item
     */
    private void chooseItem(Item selectItem) {
        // Every selection, by barcode or by name, goes through here, handing the item and this
        // dialog to the presenter.
        session.loadItemDetail(selectItem, BarcodeSearchDialog.this);
    }


    /**
     * Find item by barcode.
     *
     * @param barcode barcode
     */
    private boolean findItemByBarcode(String barcode) {

        // Linear scan in list order. The first item whose first, second or third barcode equals
        // the text wins, so if two items share a code the earlier one is chosen. Items with no
        // barcode at all are skipped before any comparison.
        Item barcodeItem = null;
        for (Item item : items) {
            if (TextUtils.isEmpty(item.getBarCode1()) && TextUtils.isEmpty(item.getBarCode2())
                    && TextUtils.isEmpty(item.getBarCode3())) {
                continue;
            }
            if (barcode.equals(item.getBarCode1()) ||
                    barcode.equals(item.getBarCode2()) || barcode.equals(item.getBarCode3())) {
                barcodeItem = item;
                break;
            }
        }
        if (barcodeItem != null) {
            chooseItem(barcodeItem);
        } else {
            // A miss shows a long toast; either way the field is cleared below, so the next scan
            // starts from an empty field.
            Toast.makeText(activity, activity.getString(R.string.msgNotFindItem), Toast.LENGTH_LONG).show();
        }
        clearBarcodeEdit();
        // Always true, so the key listener reports Enter as handled whether or not a match was
        // found.
        return true;
    }

    /**
     * Clear barcode edit text.
     */
    private void clearBarcodeEdit() {
        barcodeEdit.getText().clear();
    }

    @Override
    public void dismiss() {
        settings.isItemUseBarcode();
        super.dismiss();
    }


    /**
     * Show item.
     *
     * @param item item
     */
    public void showItem(Item item) {
        // The image view is hidden for every item; nothing here loads an image.
        itemImage.setVisibility(View.GONE);
        String name = item.getName();

        String barcode = item.getBarCode1();
        String barcode2 = item.getBarCode2();
        String barcode3 = item.getBarCode3();
        String tax = "";
        String memberPrice;
        String memberPrice2;
        String memberPrice3;

        // Only the first non-zero member price, checked in the order 1, 2, 3, is shown. For
        // example, prices 0, 8 and 9 show only the second row and hide the others.
        if (item.getMemberPrice1() != 0) {
            memberPrice = currencyFormatter.format(item.getMemberPrice1());
            memberPrice2 = "";
            memberPrice3 = "";
        } else if (item.getMemberPrice2() != 0) {
            memberPrice2 = currencyFormatter.format(item.getMemberPrice2());
            memberPrice = "";
            memberPrice3 = "";
        } else if (item.getMemberPrice3() != 0) {
            memberPrice3 = currencyFormatter.format(item.getMemberPrice3());
            memberPrice = "";
            memberPrice2 = "";
        } else {
            memberPrice = "";
            memberPrice2 = "";
            memberPrice3 = "";
        }


        // With tax enabled, the highest-numbered tax id set on the item wins, and its rate is read
        // from the company with 3 decimals: an item with tax ids 1 and 2 set shows company tax 2.
        // With tax disabled or no id set, tax stays empty and both tax views are hidden.
        if (company.isTaxEnable()) {

            if (item.getTax3Id() != 0) {
                tax = NumberFormatter2.formatDecimal(company.getTax3(), 3);
            } else if (item.getTax2Id() != 0) {
                tax = NumberFormatter2.formatDecimal(company.getTax2(), 3);
            } else if (item.getTax1Id() != 0) {
                tax = NumberFormatter2.formatDecimal(company.getTax1(), 3);
            }
        }

        if (TextUtils.isEmpty(tax)) {
            tv_item_tax.setVisibility(View.GONE);
            taxView.setVisibility(View.GONE);
        } else {
            tv_item_tax.setVisibility(View.VISIBLE);
            taxView.setVisibility(View.VISIBLE);
            taxView.setText(tax + "%");
        }

        // An empty name leaves the previous text in place, so the name of an item shown earlier
        // may remain.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        priceView.setText(currencyFormatter.format(item.getPrice()));
        inventoryView.setText(NumberFormatter2.formatDecimal(item.getQty(), 2));
        // Each barcode shows its label and value only when non-empty; values from an earlier item
        // are hidden rather than left visible.
        if (!TextUtils.isEmpty(barcode)) {
            barcodeView1.setVisibility(View.VISIBLE);
            tv_item_barcode.setVisibility(View.VISIBLE);
            barcodeView1.setText(barcode);
        } else {
            barcodeView1.setVisibility(View.GONE);
            tv_item_barcode.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(barcode2)) {
            barcodeView2.setVisibility(View.VISIBLE);
            tv_item_barcode2.setVisibility(View.VISIBLE);
            barcodeView2.setText(barcode2);
        } else {
            barcodeView2.setVisibility(View.GONE);
            tv_item_barcode2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(barcode3)) {
            barcodeView3.setVisibility(View.VISIBLE);
            tv_item_barcode3.setVisibility(View.VISIBLE);
            barcodeView3.setText(barcode3);
        } else {
            barcodeView3.setVisibility(View.GONE);
            tv_item_barcode3.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(memberPrice)) {
            memberPriceView1.setVisibility(View.VISIBLE);
            tv_item_member_price1.setVisibility(View.VISIBLE);
            memberPriceView1.setText(memberPrice);
        } else {
            memberPriceView1.setVisibility(View.GONE);
            tv_item_member_price1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(memberPrice2)) {
            memberPriceView2.setVisibility(View.VISIBLE);
            tv_item_member_price2.setVisibility(View.VISIBLE);
            memberPriceView2.setText(memberPrice2);
        } else {
            memberPriceView2.setVisibility(View.GONE);
            tv_item_member_price2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(memberPrice3)) {
            memberPriceView3.setVisibility(View.VISIBLE);
            tv_item_member_price3.setVisibility(View.VISIBLE);
            memberPriceView3.setText(memberPrice3);
        } else {
            memberPriceView3.setVisibility(View.GONE);
            tv_item_member_price3.setVisibility(View.GONE);
        }
    }

    /**
     * Searches only on the key-down of Enter. Returning the search result there consumes Enter, so
     * it does not reach the field. Other keys, and Enter on a blank field, return false, so normal
     * typing proceeds.
     */
    private class BarcodeKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            // Without this early return the search would run twice, once on key-down and again on
            // key-up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            String barcode = barcodeEdit.getText().toString().trim();
            if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(barcode)) {
                result = findItemByBarcode(barcode);
            }
            return result;
        }

    }
}
