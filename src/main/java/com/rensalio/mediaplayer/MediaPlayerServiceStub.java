/*
 * Receives Binder transactions for a media playback service and routes each numbered transaction
 * code to an abstract IMediaPlaybackService method that a concrete subclass implements. Callers
 * turn an IBinder into the interface with asInterface. That method returns the local object when
 * one is attached in this process, and otherwise wraps the binder in MediaPlayerServiceProxy. On
 * the receiving side, onTransact checks the interface token and reads arguments from the data
 * parcel in a fixed order. It then calls the method and writes a no-exception header, followed by
 * any result, into the reply. Codes, argument order and result types must match the order in which
 * the sending side writes and reads each parcel.
 */
package com.rensalio.mediaplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediaPlayerServiceStub extends Binder implements IMediaPlaybackService

{

/**
 * Interface token used as the key for attachInterface and queryLocalInterface, returned by
 * INTERFACE_TRANSACTION, and checked by enforceInterface in every numbered case; both ends of a
 * transaction must use the same string.
 */
private static final String DESCRIPTOR = "com.rensalio.mediaplayer.IMediaPlayerService";


/** Construct the stub and attach it to the interface. */

public MediaPlayerServiceStub()

{

// Registering this object under DESCRIPTOR lets queryLocalInterface on this binder return it, so
// in-process callers of asInterface get the object itself instead of a wrapper.
this.attachInterface(this, DESCRIPTOR);

}


/**

 * Cast an IBinder object into an IMediaPlaybackService interface,

 * generating a proxy if needed.

 */

public static IMediaPlaybackService asInterface(IBinder obj)

{

// A null binder yields null rather than a wrapper around nothing.
if ((obj==null)) {

return null;

}

// A non-null result means an interface was attached under this descriptor in this process; the
// instanceof check below rejects an object of another type registered under the same key.
IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

if (((iin!=null)&&(iin instanceof IMediaPlaybackService))) {

return ((IMediaPlaybackService)iin);

}

// Reached when no matching local interface was attached, such as a binder from another process.
return new MediaPlayerServiceProxy(obj);

}


@Override public IBinder asBinder()

{

// The stub is itself the Binder, so it returns itself.
return this;

}


/**
 * Returns true for every code handled here; any other code's result comes from Binder.onTransact.
 * The locals declared first are shared across cases, so each case assigns one before reading it.
 */
@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException

{

String _arg0;

long[] _arg0lp;

int _arg1i;

boolean _result;

long _result64;

int _result32;

long _result64_2;

String _result_1;

// Stays true unless the default case replaces it.
boolean okToReturn = true;


switch (code)

{

// Framework query for the interface name; it is answered without enforceInterface because the
// caller sends no token.
case INTERFACE_TRANSACTION:

{

reply.writeString(DESCRIPTOR);

break;

}

case 1:

{

// enforceInterface reads the token the caller wrote first and throws SecurityException on a
// mismatch, so the argument reads below start right after the token.
data.enforceInterface(DESCRIPTOR);

_arg0 = data.readString();

setDataSource(_arg0);

// The no-exception header must precede any result so the caller's exception check passes before it
// reads values.
reply.writeNoException();

break;

}

case 2:

{

data.enforceInterface(DESCRIPTOR);

// createLongArray reads a length and then that many longs; a negative length yields a null array.
_arg0lp = data.createLongArray();

_arg1i = data.readInt();

// The track array is read before the int, matching the order the sender writes them.
enqueueTracks(_arg0lp, _arg1i);

reply.writeNoException();

break;

}

case 3:

{

data.enforceInterface(DESCRIPTOR);

_result = isPlaying();

reply.writeNoException();

// Booleans travel as ints: 1 for true, 0 for false.
reply.writeInt(((_result)?(1):0));

break;

}

case 4:

{

data.enforceInterface(DESCRIPTOR);

pause();

reply.writeNoException();

break;

}

case 5:

{

data.enforceInterface(DESCRIPTOR);

play();

reply.writeNoException();

break;

}

case 6:

{

data.enforceInterface(DESCRIPTOR);

next();

reply.writeNoException();

break;

}

case 7:

{

data.enforceInterface(DESCRIPTOR);

previous();

reply.writeNoException();

break;

}

case 8:

{

data.enforceInterface(DESCRIPTOR);

stop();

reply.writeNoException();

break;

}

case 9:

{

data.enforceInterface(DESCRIPTOR);

_result64 = getPosition();

reply.writeNoException();

reply.writeLong(_result64);

break;

}

case 10:

{

data.enforceInterface(DESCRIPTOR);

long _arg0l = data.readLong();

// The requested position goes in as a long, and the long returned by seekTo is written after the
// header.
_result64_2 = seekTo(_arg0l);

reply.writeNoException();

reply.writeLong(_result64_2);

break;

}

case 11:

{

data.enforceInterface(DESCRIPTOR);

_result64_2 = getDuration();

reply.writeNoException();

reply.writeLong(_result64_2);

break;

}

case 12:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i = data.readInt();

setQueuePosition(_arg0i);

reply.writeNoException();

break;

}

case 13:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getVolume();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 14:

{

data.enforceInterface(DESCRIPTOR);

_result64_2 = getAudioId();

reply.writeNoException();

reply.writeLong(_result64_2);

break;

}

case 15:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getQueuePosition();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 16:

{

data.enforceInterface(DESCRIPTOR);

_arg0lp = getQueue();

reply.writeNoException();

// writeLongArray writes the length followed by the elements, and writes -1 for a null array.
reply.writeLongArray(_arg0lp);

break;

}

case 17:

{

data.enforceInterface(DESCRIPTOR);

_result_1 = getTrackPath();

reply.writeNoException();

reply.writeString(_result_1);

break;

}

case 18:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i = data.readInt();

removeQueueItem(_arg0i);

reply.writeNoException();

break;

}

case 19:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getTrackCount();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 20:

{

data.enforceInterface(DESCRIPTOR);

_result_1 = getArtistName();

reply.writeNoException();

reply.writeString(_result_1);

break;

}

case 21:

{

data.enforceInterface(DESCRIPTOR);

_result_1 = getAlbumName();

reply.writeNoException();

reply.writeString(_result_1);

break;

}

case 22:

{

data.enforceInterface(DESCRIPTOR);

_result64_2 = getCurrentTrackId();

reply.writeNoException();

reply.writeLong(_result64_2);

break;

}

case 23:

{

data.enforceInterface(DESCRIPTOR);

_result_1 = getTrackName();

reply.writeNoException();

reply.writeString(_result_1);

break;

}

case 24:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getQueueSize();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 25:

{

data.enforceInterface(DESCRIPTOR);

_result64_2 = getArtistId();

reply.writeNoException();

reply.writeLong(_result64_2);

break;

}

case 26:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i = data.readInt();

skipToIndex(_arg0i);

reply.writeNoException();

break;

}

case 27:

{

data.enforceInterface(DESCRIPTOR);

_arg0lp = data.createLongArray();

_arg1i = data.readInt();

// Same layout as case 2, a long array then an int, but the arguments are handed to replaceQueue.
replaceQueue(_arg0lp, _arg1i);

reply.writeNoException();

break;

}

case 28:

{

data.enforceInterface(DESCRIPTOR);

long _arg0l_2 = data.readLong();

_result32 = indexOfTrack(_arg0l_2);

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 29:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getSampleRate();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 30:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i2 = data.readInt();

// Any nonzero int turns the equalizer on, so 2 means enabled; only 0 disables it.
setEqualizerEnabled(!(_arg0i2==0));

reply.writeNoException();

break;

}

case 31:

{

data.enforceInterface(DESCRIPTOR);

_result = isEqualizerEnabled();

reply.writeNoException();

reply.writeInt(((_result)?(1):0));

break;

}

case 32:

{

data.enforceInterface(DESCRIPTOR);

int _arg2i = data.readInt();

// Same int-to-boolean rule as the equalizer: nonzero enables reverb.
setReverbEnabled(!(_arg2i==0));

reply.writeNoException();

break;

}

case 33:

{

data.enforceInterface(DESCRIPTOR);

_result = isReverbEnabled();

reply.writeNoException();

reply.writeInt(((_result)?(1):0));

break;

}

case 34:

{

data.enforceInterface(DESCRIPTOR);

int _arg3i = data.readInt();

// Nonzero enables bass boost; 0 disables it.
setBassBoostEnabled(!(_arg3i==0));

reply.writeNoException();

break;

}

case 35:

{

data.enforceInterface(DESCRIPTOR);

_result = isBassBoostEnabled();

reply.writeNoException();

reply.writeInt(((_result)?(1):0));

break;

}

case 36:

{

data.enforceInterface(DESCRIPTOR);

int _arg4i = data.readInt();

// Nonzero enables the virtualizer; 0 disables it.
setVirtualizerEnabled(!(_arg4i==0));

reply.writeNoException();

break;

}

case 37:

{

data.enforceInterface(DESCRIPTOR);

_result = isVirtualizerEnabled();

reply.writeNoException();

reply.writeInt(((_result)?(1):0));

break;

}

case 38:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getPresetCount();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 39:

{

data.enforceInterface(DESCRIPTOR);

// The preset index is the only argument; the name comes back as a string after the header.
int _arg0i_2 = data.readInt();

String _result_2 = getPresetName(_arg0i_2);

reply.writeNoException();

reply.writeString(_result_2);

break;

}

case 40:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_3 = data.readInt();

// The band index read just above selects which band's level is returned.
_result32 = getBandLevel(_arg0i_3);

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 41:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_4 = data.readInt();

_result32 = getCenterFreq(_arg0i_4);

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 42:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getCurrentPreset();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 43:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getBandCount();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 44:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getMinBandLevel();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 45:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getMaxBandLevel();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 46:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_5 = data.readInt();

setReverbPreset(_arg0i_5);

reply.writeNoException();

break;

}

case 47:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_6 = data.readInt();

// Band index and level are read as two consecutive ints.
int _arg1i_2 = data.readInt();

// The first int read is passed as the first argument. Swapping the two reads would swap the band and
// its level.
setBandLevel(_arg0i_6, _arg1i_2);

reply.writeNoException();

break;

}

case 48:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getReverbPreset();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 49:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_7 = data.readInt();

setEqualizerPreset(_arg0i_7);

reply.writeNoException();

break;

}

case 50:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getBassBoostStrength();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 51:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_8 = data.readInt();

// The strength int is passed through unchanged; any range checking is left to the implementation.
setBassBoostStrength(_arg0i_8);

reply.writeNoException();

break;

}

case 52:

{

data.enforceInterface(DESCRIPTOR);

_result32 = getVirtualizerStrength();

reply.writeNoException();

reply.writeInt(_result32);

break;

}

case 53:

{

data.enforceInterface(DESCRIPTOR);

int _arg0i_9 = data.readInt();

setVirtualizerStrength(_arg0i_9);

reply.writeNoException();

break;

}

default:

{

// Codes not matched above go to Binder, which returns false for codes it does not recognise.
okToReturn = super.onTransact(code, data, reply, flags);

break;

}

}

// Tells the binder framework whether the code was understood.
return okToReturn;

}


}
