/*
 * Wraps a MutableLiveData<DownloadStatus> in a Parcelable. Because nothing is written to the
 * parcel, an instance rebuilt from a parcel gets a new, empty LiveData that is unrelated to the
 * original's observers.
 */
package download

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData

class CDownloadStatusLiveData() : Parcelable {

    var downloadStatus : MutableLiveData<DownloadStatus> = MutableLiveData<DownloadStatus>()


    constructor(parcel: Parcel) : this()

    // The live data itself is not written to the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CDownloadStatusLiveData> {
        override fun createFromParcel(parcel: Parcel): CDownloadStatusLiveData {
            return CDownloadStatusLiveData(parcel)
        }

        override fun newArray(size: Int): Array<CDownloadStatusLiveData?> {
            return arrayOfNulls(size)
        }
    }
}
