package com.tormeVel.easymeasure.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog that browses folders, starting at the given path (the external storage root when it is
 * null or gone): ".." goes up, a folder opens, a file goes to the listener and closes the dialog.
 */
public class FileChooser {
    private static final String PARENT_DIR = "..";

    private final Activity activity;
    private final Dialog dialog;
    private final ListView list;
    private File currentPath;
    private FileSelectedListener fileListener;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    public FileChooser(Activity activity, String startPath) {
        this.activity = activity;
        dialog = new Dialog(activity);
        list = new ListView(activity);
        list.setOnItemClickListener((parent, view, which, id) -> {
            String name = (String) list.getItemAtPosition(which);
            File chosen = name.equals(PARENT_DIR) ? currentPath.getParentFile() : new File(currentPath, name);
            if (chosen.isDirectory()) {
                refresh(chosen);
            } else {
                dialog.dismiss();
                if (fileListener != null)
                    fileListener.fileSelected(chosen);
            }
        });
        dialog.setContentView(list);
        File start = startPath == null ? null : new File(startPath);
        refresh(start != null && start.isDirectory() ? start : Environment.getExternalStorageDirectory());
    }

    public FileChooser setFileListener(FileSelectedListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Lists ".." (but not above the root), then the folders, then the files, each group by name.
     */
    private void refresh(File path) {
        currentPath = path;
        List<String> names = new ArrayList<>();
        if (path.getParentFile() != null)
            names.add(PARENT_DIR);
        File[] files = path.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files)
                names.add(file.getName());
        }
        dialog.setTitle(path.getPath());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }
}
