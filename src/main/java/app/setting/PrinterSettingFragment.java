/*
 * Edits a POSPrinterSetting passed in the fragment arguments through numeric fields with
 * plus/minus buttons and a language picker, and leaves initData and isReady to subclasses.
 * onAttach keeps the host SettingPrinterActivity, onCreate reads the setting and picks the margin
 * limit, onCreateView binds the views and routes their clicks to onClick, and onActivityCreated
 * fetches the presenter before calling initData. fillViews copies the setting into the fields and
 * builds printerFlags; validateInputs checks the fields and writes back the font size;
 * saveSettings writes every field and printerFlags back. Preview and save go ahead only when the
 * subclass's isReady returns true, and save hands the setting to the presenter.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

import app.dialog2.RadioListDialog;
import app.dialog2.SelectionDialog;
import app.presenter.PrinterSettingPresenter;
import app.pos.ArrayConverter;
import app.util.LanguageCodes;
import app.util.NumberParser;
import app.util.NumericEditTextHelper;

/**
 * Fragment to handle printer setting.
 */
public abstract class PrinterSettingFragment extends BaseAppFragment {

    /**
     * Host activity, cast in onAttach. It supplies the presenter, the preview and the dialog
     * context, so a host of any other type fails the cast.
     */
    SettingPrinterActivity activity;
    /**
     * Setting edited in place by the language dialog, validateInputs and saveSettings. The same
     * instance is passed to presenter.updateSetting on save.
     */
    POSPrinterSetting printerSetting;
    /**
     * Boolean view of the setting, built in fillViews and merged back in saveSettings. fillViews
     * is its only assignment, so fillViews has to run before saveSettings.
     */
    Map<String, Boolean> printerFlags;
    View rootView;
    /**
     * Bound in onCreateView and visible to the package; no code in this class sets a listener on
     * it or reads its state.
     */
    CheckBox separateItemCheckBox;
    /**
     * Hidden in onCreateView; nothing in this class shows it again.
     */
    private LinearLayout printerLangLayout;
    private EditText fontSizeEdit;
    private EditText printNumEdit;
    private EditText marginTopEdit;
    private EditText marginBottomEdit;
    private EditText marginLeftEdit;
    private EditText marginRightEdit;
    private EditText languageEdit;
    private ImageButton fontAddButton;
    private ImageButton printNumAddButton;
    private ImageButton marginTopAddButton;
    private ImageButton marginBottomAddButton;
    private ImageButton marginLeftAddButton;
    private ImageButton marginRightAddButton;
    private ImageButton fontSubtractButton;
    private ImageButton printNumSubtractButton;
    private ImageButton marginTopSubtractButton;
    private ImageButton marginBottomSubtractButton;
    private ImageButton marginLeftSubtractButton;
    private ImageButton marginRightSubtractButton;
    private Button previewButton;
    private Button saveButton;
    /**
     * Largest left or right margin that validateInputs accepts: 20, unless onCreate raises it to
     * 300 for print type 9.
     */
    private int maxMargin = 20;
    /**
     * Taken from the host activity in onActivityCreated and used only by the save click.
     */
    private PrinterSettingPresenter presenter;

    /**
     * Opens a single-choice dialog over the display names in R.array.lang and preselects the entry
     * whose code in R.array.langValue equals the setting's language. The two arrays are matched by
     * index, so their orders must line up. If no code matches, index 0 stays selected.
     */
    private void showLanguageDialog() {
        String lanCode = printerSetting.getLang();
        final String[] lanList = resources.getStringArray(R.array.lang);
        final String[] lanValueList = resources.getStringArray(R.array.langValue);
        int lanIndex = 0;
        for (int i = 0; i < lanValueList.length; i++) {
            if (lanValueList[i].equals(lanCode)) {
                lanIndex = i;
                break;
            }
        }

        final RadioListDialog dialog = new RadioListDialog(activity,
                lanList, lanIndex);
        dialog.setTitle(R.string.prefLangTitle);
        dialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {

            @Override
            public void onSelected(Integer index) {
                // The chosen index picks both values: index 2 stores lanValueList[2] in the
                // setting and shows lanList[2] in the field.
                String languageCode = lanValueList[index];
                printerSetting.setLang(languageCode);

                String lan = lanList[index];
                languageEdit.setText(lan);
            }
        });
        dialog.show();

    }


    /**
     * Copies every field back into printerSetting. Font size and copy count go through parseInt,
     * the four margins through parseNumber. printerFlags is then merged into the setting, so
     * fillViews must have built it first.
     */
    void saveSettings() {
        printerSetting.setFontSize(NumberParser.parseInt(fontSizeEdit.getText().toString()));
        printerSetting.setPrintNum(NumberParser.parseInt(printNumEdit.getText().toString()));
        String marginTop = marginTopEdit.getText().toString();
        String marginBottom = marginBottomEdit.getText().toString();
        String marginLeft = marginLeftEdit.getText().toString();
        String marginRight = marginRightEdit.getText().toString();
        printerSetting.setMarginTop(NumberParser.parseNumber(marginTop));
        printerSetting.setMarginBottom(NumberParser.parseNumber(marginBottom));
        printerSetting.setMarginLeft(NumberParser.parseNumber(marginLeft));
        printerSetting.setMarginRight(NumberParser.parseNumber(marginRight));

        ArrayConverter.applyPrinterSettings(printerFlags, printerSetting);
    }

    void fillViews() {
        // Each number is shown through string concatenation, so a font size of 24 appears as "24".
        fontSizeEdit.setText(printerSetting.getFontSize() + "");
        printNumEdit.setText(printerSetting.getPrintNum() + "");
        marginTopEdit.setText(printerSetting.getMarginTop() + "");
        marginBottomEdit.setText(printerSetting.getMarginBottom() + "");
        marginLeftEdit.setText(printerSetting.getMarginLeft() + "");
        marginRightEdit.setText(printerSetting.getMarginRight() + "");
        String clientLanguage = printerSetting.getLang();
        // The stored language is parsed as an integer here to look up its label, while
        // showLanguageDialog matches the same value as a string against R.array.langValue.
        int lanCode = NumberParser.parseInt(clientLanguage);
        String lanLabel = LanguageCodes.getLocaleLabel(activity, lanCode);
        languageEdit.setText(lanLabel);

        //init boolean mapping
        printerFlags = ArrayConverter.printerSettingToMap(printerSetting);

    }

    /**
     * Runs after onAttach and onCreateView, so both the presenter and the bound views exist when
     * the subclass's initData runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = activity.getPresenter();
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingPrinterActivity) activity;
    }

    /**
     * Handles each listener registered in onCreateView, chosen by view id. Preview and save are
     * gated by isReady. The other ids change one numeric field through NumericEditTextHelper: add
     * buttons call incrementDefault and subtract buttons call wrapFractionDefault.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnPreview:
                if (isReady()) {
                    activity.showPreview();
                }
                break;
            case R.id.btnSave:
                if (isReady()) {
                    // Sends printerSetting as it stands; this branch copies no field text into it
                    // itself.
                    presenter.updateSetting(printerSetting);
                }
                break;
            case R.id.etLanguage:
                showLanguageDialog();
                break;
            case R.id.fontAdd:
                NumericEditTextHelper.incrementDefault(fontSizeEdit);
                break;
            case R.id.fontSubtract:
                NumericEditTextHelper.wrapFractionDefault(fontSizeEdit);
                break;
            case R.id.printerNumAdd:
                NumericEditTextHelper.incrementDefault(printNumEdit);
                break;
            case R.id.printerNumSubtract:
                NumericEditTextHelper.wrapFractionDefault(printNumEdit);
                break;
            case R.id.marginTopAdd:
                NumericEditTextHelper.incrementDefault(marginTopEdit);
                break;
            case R.id.marginTopSubtract:
                NumericEditTextHelper.wrapFractionDefault(marginTopEdit);
                break;
            case R.id.marginBottomAdd:
                NumericEditTextHelper.incrementDefault(marginBottomEdit);
                break;
            case R.id.marginBottomSubtract:
                NumericEditTextHelper.wrapFractionDefault(marginBottomEdit);
                break;
            case R.id.marginLeftAdd:
                NumericEditTextHelper.incrementDefault(marginLeftEdit);
                break;
            case R.id.marginLeftSubtract:
                NumericEditTextHelper.wrapFractionDefault(marginLeftEdit);
                break;
            case R.id.marginRightAdd:
                NumericEditTextHelper.incrementDefault(marginRightEdit);
                break;
            case R.id.marginRightSubtract:
                NumericEditTextHelper.wrapFractionDefault(marginRightEdit);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the setting from the "bundlePrinter" argument and sets maxMargin from its print type
     * before any view exists, so validateInputs later sees the right limit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            printerSetting = bundle.getParcelable("bundlePrinter");
        }

        // Print type 9 accepts margins up to 300; every other type keeps the default of 20.
        if (printerSetting.getPrintType() == 9) {
            maxMargin = 300;
        }

    }

    /**
     * Inflates the layout, binds the fields and buttons, and registers this fragment as the click
     * listener for the language field, the twelve plus/minus buttons, and preview and save. No
     * values are filled in here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_printer_layout, container, false);
        // UI Views
        fontSizeEdit = (EditText) rootView.findViewById(R.id.printFontSize);
        printNumEdit = (EditText) rootView.findViewById(R.id.printerNum);
        marginTopEdit = (EditText) rootView.findViewById(R.id.etMarginTop);
        marginBottomEdit = (EditText) rootView.findViewById(R.id.etMarginBottom);
        marginLeftEdit = (EditText) rootView.findViewById(R.id.etMarginLeft);
        marginRightEdit = (EditText) rootView.findViewById(R.id.etMarginRight);

        fontAddButton = (ImageButton) rootView.findViewById(R.id.fontAdd);
        fontSubtractButton = (ImageButton) rootView.findViewById(R.id.fontSubtract);
        printNumAddButton = (ImageButton) rootView.findViewById(R.id.printerNumAdd);
        printNumSubtractButton = (ImageButton) rootView.findViewById(R.id.printerNumSubtract);
        marginTopAddButton = (ImageButton) rootView.findViewById(R.id.marginTopAdd);
        marginTopSubtractButton = (ImageButton) rootView.findViewById(R.id.marginTopSubtract);
        marginBottomAddButton = (ImageButton) rootView.findViewById(R.id.marginBottomAdd);
        marginBottomSubtractButton = (ImageButton) rootView.findViewById(R.id.marginBottomSubtract);
        marginLeftAddButton = (ImageButton) rootView.findViewById(R.id.marginLeftAdd);
        marginLeftSubtractButton = (ImageButton) rootView.findViewById(R.id.marginLeftSubtract);
        marginRightAddButton = (ImageButton) rootView.findViewById(R.id.marginRightAdd);
        marginRightSubtractButton = (ImageButton) rootView.findViewById(R.id.marginRightSubtract);

        languageEdit = (EditText) rootView.findViewById(R.id.etLanguage);

        separateItemCheckBox = (CheckBox) rootView.findViewById(R.id.cb_separate_item);

        // Clicking the language field opens showLanguageDialog through onClick.
        languageEdit.setOnClickListener(this);
        fontAddButton.setOnClickListener(this);
        fontSubtractButton.setOnClickListener(this);
        printNumAddButton.setOnClickListener(this);
        printNumSubtractButton.setOnClickListener(this);
        marginTopAddButton.setOnClickListener(this);
        marginTopSubtractButton.setOnClickListener(this);
        marginBottomAddButton.setOnClickListener(this);
        marginBottomSubtractButton.setOnClickListener(this);
        marginLeftAddButton.setOnClickListener(this);
        marginLeftSubtractButton.setOnClickListener(this);
        marginRightAddButton.setOnClickListener(this);
        marginRightSubtractButton.setOnClickListener(this);

        // Preview/Save buttons
        previewButton = (Button) rootView.findViewById(R.id.btnPreview);
        previewButton.setOnClickListener(this);
        saveButton = (Button) rootView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        printerLangLayout = (LinearLayout) rootView.findViewById(R.id.printerLangLayout);
        printerLangLayout.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Checks the fields in order and stops at the first failure, setting an error on that field
     * and focusing it. Each field that passes has its error cleared. Only the font size is written
     * to printerSetting here; the other values are checked and left in the fields.
     */
    boolean validateInputs() {
        // validate printer inputs
        String printFontSize = fontSizeEdit.getText().toString();
        if (TextUtils.isEmpty(printFontSize)) {
            fontSizeEdit.setError(getString(R.string.errorEmpty));
            fontSizeEdit.requestFocus();
            return false;
        } else {
            int fontSize = NumberParser.parseInt(printFontSize);
            // Accepted font sizes run from 18 to 58 inclusive: "17" and "59" fail, while "18" and
            // "58" pass.
            if (fontSize > 58 || fontSize < 18) {
                fontSizeEdit.setError(getString(R.string.errorLimitPrinterFontSize));
                fontSizeEdit.requestFocus();
                return false;
            } else {
                printerSetting.setFontSize(fontSize);
            }
        }
        fontSizeEdit.setError(null);


        // Print count
        String printNum = printNumEdit.getText().toString();
        if (TextUtils.isEmpty(printNum)) {
            printNumEdit.setError(getString(R.string.errorEmpty));
            printNumEdit.requestFocus();
            return false;
        } else if (NumberParser.parseInt(printNum) == 0) {
            printNumEdit.setError(getString(R.string.errorZero));
            printNumEdit.requestFocus();
            return false;
        } else if (NumberParser.parseInt(printNum) > 6) {
            printNumEdit.setError(getString(R.string.errorMaxPrintNum));
            printNumEdit.requestFocus();
            return false;
        }
        printNumEdit.setError(null);

        //Margin
        if (NumberParser.parseInt(marginLeftEdit.getText().toString()) > maxMargin) {
            marginLeftEdit.setError(String.format(getString(R.string.errorLargerThan), maxMargin));
            marginLeftEdit.requestFocus();
            return false;
        }
        marginLeftEdit.setError(null);
        if (NumberParser.parseInt(marginRightEdit.getText().toString()) > maxMargin) {
            marginRightEdit.setError(String.format(getString(R.string.errorLargerThan), maxMargin));
            marginRightEdit.requestFocus();
            return false;
        }
        marginRightEdit.setError(null);
        return true;
    }

    /**
     * Gate for preview and save in onClick; a false result makes both clicks do nothing.
     */
    protected abstract boolean isReady();

    /**
     * Called from onActivityCreated after the presenter is set; the views are already bound at
     * that point.
     */
    protected abstract void initData();


}
