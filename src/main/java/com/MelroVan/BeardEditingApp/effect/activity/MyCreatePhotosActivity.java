/*
 * Shows the image files in the app's save folder on external storage as a three-column grid,
 * newest first, and opens a tapped image in the share screen. loadPhotoFiles builds a new sorted
 * list on each call. onCreate and onActivityResult replace photos with that list and build a new
 * adapter. onResume refills the existing list only when the file count has changed, then notifies
 * the adapter. updateEmptyState shows the empty-state view in place of the grid whenever the list
 * is empty.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import adapter.PhotoAdapter;
import base.BaseActivity;

public class MyCreatePhotosActivity extends BaseActivity {
    RecyclerView photoList;
    PhotoAdapter photoAdapter=null;
    ArrayList photos;

    // Sorts files so that the most recently modified come first.
    public class NewestFirstComparator implements Comparator {
        NewestFirstComparator() {
        }

        /**
         * Returns 1 when file2 is newer, so newer files sort first. With file modified at 100 and
         * file2 at 200, the difference is 100, so file goes after file2. Reducing the long
         * difference to -1, 0 or 1 keeps its sign, which a cast to int could flip.
         */
        public int compareFiles(File file, File file2) {
            long lastModified = file2.lastModified() - file.lastModified();
            if (lastModified > 0) {
                return 1;
            }
            return lastModified == 0 ? 0 : -1;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareFiles((File) obj, (File) obj2);
        }
    }

    /**
     * Request code 1 is the one onActivityResult checks before it reloads the list.
     */
    private void openPhoto(String uriString) {
        Intent intent = new Intent(this, ShareBeardMustacheActivity.class);
        intent.putExtra("uriImage", uriString.toString());
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Depends on photos being set, so it runs only after a list has been loaded.
     */
    private void updateEmptyState(){
        if(photos.size()>0){
            photoList.setVisibility(View.VISIBLE);
            findViewById(R.id.yesphoto).setVisibility(View.GONE);
        } else {
            photoList.setVisibility(View.GONE);
            findViewById(R.id.yesphoto).setVisibility(View.VISIBLE);
        }
    }

    private void refreshPhotos(){

        photoAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void setupAdapter(){
        photoAdapter = new PhotoAdapter(this, photos, this::openPhoto);
        photoList.setAdapter(photoAdapter);
        updateEmptyState();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A result other than RESULT_OK leaves the current list and adapter unchanged.
        if (i == 1 && i2 == RESULT_OK) {
            photos = loadPhotoFiles();
            setupAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_create_photos_beard_mustache);
        // Hidden until setupAdapter decides from the loaded list which of the two views to show.
        findViewById(R.id.yesphoto).setVisibility(View.GONE);

        findViewById(R.id.cv_back).setOnClickListener(v -> onBackPressed());
        photoList = findViewById(R.id.photoList);
        photoList.setLayoutManager(new GridLayoutManager(this,3));
        photos = loadPhotoFiles();
        setupAdapter();

    }


    @Override
    protected void onResume() {
        ArrayList listOfFiles = loadPhotoFiles();
        // Only a change in the number of files triggers a refresh. A folder that keeps the same
        // count is left in its old order.
        if (photos.size() != listOfFiles.size()) {
            photos.clear();
            photos.addAll(listOfFiles);
            refreshPhotos();
        }
        super.onResume();
    }

    public ArrayList loadPhotoFiles() {
        ArrayList arrayList = new ArrayList();
        File file = new File(Environment.getExternalStorageDirectory().toString() + getString(R.string.save_directory));
        File[] listFiles = file.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        if (listFiles != null) {
            for (File file2 : listFiles) {
                arrayList.add(file2);
            }
        }
        Collections.sort(arrayList, new NewestFirstComparator());
        // Asks the media scanner to scan the save folder each time the list is loaded.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return arrayList;
    }
}
