// Stand-in for the file chooser library's local file: a java.io.File that can go into an Intent
// as a Parcelable (the parcel holds the path).
package group.pals.android.lib.ui.filechooser.io.localfile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class LocalFile extends File implements Parcelable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<LocalFile> CREATOR = new Parcelable.Creator<LocalFile>() {
		public LocalFile createFromParcel(Parcel source) {
			return new LocalFile(source.readString());
		}

		public LocalFile[] newArray(int size) {
			return new LocalFile[size];
		}
	};

	public LocalFile(String path) {
		super(path);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getPath());
	}
}
