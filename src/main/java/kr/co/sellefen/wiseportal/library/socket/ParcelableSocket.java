/*
 * Passes a Socket through static fields instead of parcel data: the constructor stores the socket
 * and itself statically, writeToParcel writes nothing, and createFromParcel returns the last
 * constructed instance.
 */
package kr.co.sellefen.wiseportal.library.socket;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.Socket;

public class ParcelableSocket implements Parcelable {

	/**
	 * Shared by all instances; each new ParcelableSocket replaces the socket every getWVSocket
	 * returns.
	 */
	private static Socket sock;
	static ParcelableSocket ps;

	public ParcelableSocket(Socket sock){
		ParcelableSocket.sock = sock;
		ParcelableSocket.ps = this;
	}

	public static final Creator<ParcelableSocket> CREATOR = new Creator<ParcelableSocket>() {

		@Override
		public ParcelableSocket createFromParcel(Parcel source) {
			return ParcelableSocket.ps;
		}

		@Override
		public ParcelableSocket[] newArray(int size) {
			return new ParcelableSocket[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public Socket getWVSocket(){
		return sock;
	}
}
