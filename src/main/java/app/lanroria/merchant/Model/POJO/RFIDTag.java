/*
 * Pairs a tag's TID with the backend's lookup result and lets both survive being passed between
 * activities, as MainTaggerActivity does with its whole tag list.
 */
package app.lanroria.merchant.Model.POJO;

import android.os.Parcel;
import android.os.Parcelable;

import app.lanroria.merchant.Model.DTO.RfidResponseDTO;

import com.google.gson.Gson;

/**
 * A tag read by the tagger: its TID and, once the backend has answered, what it is paired with.
 * The pairing travels in the parcel as JSON.
 */
public class RFIDTag implements Parcelable {

    String tidString;

    /**
     * Null until the lookup answers; ProductController counts a null here as not paired.
     */
    RfidResponseDTO rfidResponseDTO;

    public RFIDTag(String tidString) {
        this.tidString = tidString;
    }

    protected RFIDTag(Parcel in) {
        tidString = in.readString();
        // Reads the values in the order writeToParcel wrote them; a null pairing was written by
        // Gson as the text null, which reads back as null.
        rfidResponseDTO = new Gson().fromJson(in.readString(), RfidResponseDTO.class);
    }

    public static final Creator<RFIDTag> CREATOR = new Creator<RFIDTag>() {
        @Override
        public RFIDTag createFromParcel(Parcel in) {
            return new RFIDTag(in);
        }

        @Override
        public RFIDTag[] newArray(int size) {
            return new RFIDTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tidString);
        // The DTO travels as JSON text rather than being Parcelable itself, so a field added to it
        // is carried too as long as Gson can map it.
        dest.writeString(new Gson().toJson(rfidResponseDTO));
    }

    public String getTidString() {
        return tidString;
    }

    public RfidResponseDTO getRfidResponseDTO() {
        return rfidResponseDTO;
    }

    public void setRfidResponseDTO(RfidResponseDTO rfidResponseDTO) {
        this.rfidResponseDTO = rfidResponseDTO;
    }
}
