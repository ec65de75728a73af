package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.soundcloud.android.crop.Crop;

import app.adapter.DragSortAdapter;
import app.adapter.GenericListAdapter;
import app.dialog.CategoryEditDialog;
import app.dialog.EditDialog;
import app.presenter.CategoryPresenter;
import app.util.ThemeUtils;

import com.dormevo.pos.bean.Category;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Menu categories: CategoryEditDialog adds, changes (name, colours, image) or deletes one; they
 * are sorted by dragging, imported from CSV or deleted all at once with their items.
 */
public class MgrCategoryActivity extends MgrListActivity<MgrCategoryActivity, CategoryPresenter, Category> {

    private DragSortAdapter<Category> adapter;
    private CategoryEditDialog editDialog;

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrCategoryTitle, R.layout.activity_mgr_sort_list,
                R.id.menu_import, R.id.menu_delete_all);
        ((DragSortListView) listView).setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    Category category = (Category) adapter.getItem(from);
                    adapter.removeItem(from);
                    adapter.addItem(category, to);
                    adapter.reset();
                }
            }
        });
        presenter.loadDefaultCategories();
    }

    @Override
    protected void deleteAll() {
        // CategoryPresenter.deleteAllCategories deletes every category and item.
        presenter.deleteAllCategories();
    }

    @Override
    protected void importCsv(Uri uri) {
        presenter.importCategories(uri);
    }

    @Override
    protected void showItem(final Category category) {
        editDialog = new CategoryEditDialog(this, category);
        editDialog.setTitle(R.string.mgrCategoryTitle);
        editDialog.setSaveListener(new EditDialog.SaveListener<Category>() {
            @Override
            public void onSave(Category result) {
                if (result.getId() == 0) {
                    presenter.saveCategory(result);
                } else {
                    presenter.updateCategory(result);
                }
            }
        });
        editDialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteCategory(category);
            }
        });
        editDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 301);
        }
    }

    /**
     * Beside the CSV pick, the image steps of the open dialog: photo (301) or picked image
     * (Crop.REQUEST_PICK) to crop, then the cropped image (Crop.REQUEST_CROP).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editDialog != null) {
            if ((requestCode == 301 || requestCode == Crop.REQUEST_PICK)
                    && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                editDialog.cropImage(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                editDialog.onImageResult(resultCode, data);
            }
        }
    }

    public void showCategories(Map<String, Object> result) {
        items = rows(result);
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new DragSortAdapter<Category>(this, items) {
            @Override
            protected void fillView(Category category, View view) {
                GenericListAdapter.ViewHolder holder = (GenericListAdapter.ViewHolder) view.getTag();
                holder.layout.setBackgroundColor(ThemeUtils.parseColor(category.getBackgroundColor()));
                holder.titleView.setTextColor(ThemeUtils.parseColor(category.getFontColor()));
                holder.titleView.setText(category.getName());
            }

            @Override
            public void reset() {
                Map<String, Integer> sequences = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    sequences.put("" + items.get(i).getId(), items.size() - i);
                    items.get(i).setSequence(items.size() - i);
                }
                presenter.sortCategories(sequences);
            }
        };
        showRows(adapter);
    }
}
