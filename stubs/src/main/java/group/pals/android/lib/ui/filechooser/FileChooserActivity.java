// Stand-in for the file chooser library's screen: a list built in code of the current folder
// ("..", then folders, then files unless only folders are wanted). Tapping a folder opens it,
// tapping a file returns it, and in folders-only mode a button returns the current folder.
package group.pals.android.lib.ui.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;
import group.pals.android.lib.ui.filechooser.services.IFileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileChooserActivity extends Activity {

	/** Extra: the folder to start in, a LocalFile; an empty path means external storage. */
	public static final String _Rootpath = "group.pals.android.lib.ui.filechooser.root";
	/** Extra: the filter mode, an IFileProvider.FilterMode value; files are listed when it is missing. */
	public static final String _FilterMode = "group.pals.android.lib.ui.filechooser.filter_mode";
	/** Extra: a boolean option; read but without effect in this stand-in. */
	public static final String j = "group.pals.android.lib.ui.filechooser.option";
	/** Extra: a theme resource id, applied before the screen is built. */
	public static final String _Theme = "group.pals.android.lib.ui.filechooser.theme";
	/** Result extra: an ArrayList of LocalFile holding the chosen file or folder. */
	public static final String _Results = "group.pals.android.lib.ui.filechooser.results";

	private IFileProvider.FilterMode mode;
	/** The j extra; kept but not used. */
	private boolean option;
	private File folder;
	private final List<File> entries = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private TextView pathView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		int theme = intent.getIntExtra(_Theme, 0);
		if (theme != 0) {
			setTheme(theme);
		}
		super.onCreate(savedInstanceState);

		Serializable modeExtra = intent.getSerializableExtra(_FilterMode);
		mode = modeExtra instanceof IFileProvider.FilterMode ? (IFileProvider.FilterMode) modeExtra : IFileProvider.FilterMode.FilesOnly;
		option = intent.getBooleanExtra(j, false);

		Parcelable rootExtra = intent.getParcelableExtra(_Rootpath);
		if (rootExtra instanceof File && ((File) rootExtra).getPath().length() > 0) {
			folder = (File) rootExtra;
		} else {
			folder = Environment.getExternalStorageDirectory();
		}
		folder = folder.getAbsoluteFile();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		pathView = new TextView(this);
		root.addView(pathView);

		if (mode == IFileProvider.FilterMode.DirectoriesOnly) {
			Button choose = new Button(this);
			choose.setText("Choose this folder");
			choose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					returnFile(folder);
				}
			});
			root.addView(choose);
		}

		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = entries.get(position);
				if (file.isDirectory()) {
					show(file);
				} else {
					returnFile(file);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		show(folder);
	}

	private void show(File dir) {
		folder = dir;
		pathView.setText(dir.getPath());

		List<File> folders = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					folders.add(child);
				} else if (mode != IFileProvider.FilterMode.DirectoriesOnly) {
					files.add(child);
				}
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			public int compare(File x, File y) {
				return x.getName().compareToIgnoreCase(y.getName());
			}
		};
		Collections.sort(folders, byName);
		Collections.sort(files, byName);

		entries.clear();
		adapter.clear();
		File up = dir.getParentFile();
		if (up != null) {
			entries.add(up);
			adapter.add("..");
		}
		for (File f : folders) {
			entries.add(f);
			adapter.add(f.getName() + "/");
		}
		for (File f : files) {
			entries.add(f);
			adapter.add(f.getName());
		}
		adapter.notifyDataSetChanged();
	}

	private void returnFile(File file) {
		ArrayList<LocalFile> chosen = new ArrayList<LocalFile>();
		chosen.add(new LocalFile(file.getAbsolutePath()));
		Intent result = new Intent();
		result.putExtra(_Results, (Serializable) chosen);
		setResult(RESULT_OK, result);
		finish();
	}
}
