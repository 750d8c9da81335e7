/*
 * Caches images and sound clips downloaded from Firebase Storage, keyed by storage path, in static
 * maps shared by all callers. getDrawable and getSound answer from the cache through the Now
 * callback when they can. Otherwise the request joins a waiting list for that path, so concurrent
 * requests share one download, and every waiting caller, including the first, gets the Wait
 * callback when it finishes. Before a new download starts, free heap below MINAMALMEMORY megabytes
 * empties both caches. The class also builds the storage paths used for user images and sounds.
 */
package hima.app.alpaga.messaging.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import hima.app.alpaga.messaging.data.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Buffer {

    /**
     * Compared in megabytes with the result of checkMemory.
     */
    private static final int MINAMALMEMORY = 15; //Memory limit for the buffer.

    /**
     * Decoded images by storage path; clearBuffer empties the whole map rather than evicting
     * entries one by one.
     */
    private static final Map<String, Drawable> drawableMap = new HashMap<>();
    /**
     * Callers waiting for a download in progress; a path is present here only while its download
     * runs.
     */
    private static final Map<String, List<GetDrawable>> waitingDrawableMap = new HashMap<>();
    /**
     * Downloaded sound temp files by storage path; the files stay on disk until clearBuffer
     * deletes them.
     */
    private static final Map<String, File> soundMap = new HashMap<>();
    private static final Map<String, List<GetSound>> waitingSoundMap = new HashMap<>();

    //Check the current memory available.
    private static long checkMemory(){
        Runtime runtime = Runtime.getRuntime();

        // Bytes to MB, where 1048576 = 1024 * 1024. Example: a 256 MB max heap with 245 MB in use
        // leaves 11 MB, below 15, so the caller clears the buffer.
        long usedMemInMB=(runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        long maxHeapSizeInMB=runtime.maxMemory() / 1048576L;
        long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;

        Log.i("MEMORY","availHeapSizeInMB: "+ availHeapSizeInMB);

        return availHeapSizeInMB;
    }

    //When no more memory clear the buffer and run garbage collection.
    public static void clearBuffer() {
        Log.i("MEMORY","clear buffer");
        // Waiting lists are left alone, so downloads in progress still deliver to their callers
        // and refill the caches.
        drawableMap.clear();
        for (File file : soundMap.values()) {
            file.delete();
        }
        soundMap.clear();
        System.gc();
    }

    public static void deleteImage(String name) {
        // Drops the cached copy, then deletes the remote object; the result of the delete task is
        // not observed.
        drawableMap.remove(name);

        // Create reference
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        StorageReference fileRef = storageReference.child(name);

        // Delete the file
        fileRef.delete();
    }

    //Get ready to get the drawable, return the drawable directly or get a file for image asynchronously.
    public static void getDrawable(Context context, final String url, final GetDrawable getDrawable) {
        if(drawableMap.containsKey(url)) {
            // Synchronous answer from the cache.
            getDrawable.getDrawableNow(drawableMap.get(url));
            return;
        }
        if(waitingDrawableMap.containsKey(url)) {
            // A download for this path is already running; this caller is added to its list and is
            // served when it finishes.
            waitingDrawableMap.get(url).add(getDrawable);
            return;
        }

        // Runs only when a new download is about to start, not on cache hits or joined requests.
        if(checkMemory() < MINAMALMEMORY){
            clearBuffer();
        }

        // The first caller is also in the waiting list, so it is answered through getDrawableWait,
        // never getDrawableNow.
        List<GetDrawable> list = new ArrayList<>();
        list.add(getDrawable);
        waitingDrawableMap.put(url, list);

        // Create reference
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        StorageReference fileRef = storageRef.child(url);

        // Create temp file to receive the image.
        try {
            final File localFile = File.createTempFile(new Date().toString(), "jpg");
            fileRef
                    .getFile(localFile)
                    .addOnSuccessListener(taskSnapshot -> {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            // Only the decoded drawable is kept; the temp file is deleted right
                            // after decoding.
                            Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
                            localFile.delete();
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            drawableMap.put(url, drawable);
                            for (GetDrawable waiting : waitingDrawableMap.get(url)) {
                                waiting.getDrawableWait(drawable);
                            }
                            waitingDrawableMap.remove(url);
                        } catch (Exception|Error e){
                            // Error is caught too, which includes OutOfMemoryError from decoding;
                            // the waiting callers then get no callback, and the cache is emptied.
                            e.printStackTrace();
                            waitingDrawableMap.remove(url);
                            clearBuffer();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // On a failed download the waiting callers get no callback and the
                            // path is free again, so a later request starts a new download.
                            Log.w(getClass().getCanonicalName(), "loadImage:failure: " + url);
                            waitingDrawableMap.remove(url);
                            localFile.delete();
                        }
                    });
        } catch (Exception|Error e) {
            e.printStackTrace();
        }
    }

    //Get ready to get the sound, return the sound file directly or get a file for sound asynchronously.
    public static void getSound(Context context, final String url, final GetSound getSound) {
        if(soundMap.containsKey(url)) {
            getSound.getSoundNow(soundMap.get(url));
            return;
        }
        if(waitingSoundMap.containsKey(url)) {
            waitingSoundMap.get(url).add(getSound);
            return;
        }

        if(checkMemory() < MINAMALMEMORY){
            clearBuffer();
        }

        List<GetSound> list = new ArrayList<>();
        list.add(getSound);
        waitingSoundMap.put(url, list);

        // Create reference
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        StorageReference fileRef = storageRef.child(url);

        // Create temp file to receive the sound.
        try {
            // Named after the current time in milliseconds; unlike an image file, this file is
            // kept and put in the cache.
            final File localFile = File.createTempFile(String.valueOf(new Date().getTime()), "gpp");

            fileRef
                    .getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            try {
                                soundMap.put(url, localFile);

                                // This loop variable shadows the method parameter; every waiting
                                // caller gets the same file.
                                for (GetSound getSound : waitingSoundMap.get(url)) {
                                    getSound.getSoundWait(localFile);
                                }
                                waitingSoundMap.remove(url);
                            } catch (final Exception|Error e) {
                                Log.w(getClass().getCanonicalName(), "loadImage:failure: memory :" + url);
                                e.printStackTrace();
                                // Clears the waiting lists of every path, not only this one.
                                waitingSoundMap.clear();
                                clearBuffer();
                            }
                        }
                    })
                    .addOnFailureListener(exception -> {
                        waitingSoundMap.remove(url);
                        localFile.delete();
                    });
        } catch (final Exception|Error e) {
            e.printStackTrace();
        }
    }

    //Url for bad user image
    public static String getBadImageUrl() {
        // Each call gives a new path, because it embeds the current time in milliseconds.
        return Preferences.APPBASENAME + "/bad2" + "/image-" + System.currentTimeMillis() + ".jpg";
    }

    //Url for user image
    public static String getImageUrl(String user, String number) {
        // Example: getImageUrl("u1", "0") gives APPBASENAME + "/users/u1/image-0.jpg".
        return Preferences.APPBASENAME + "/users/" + user + "/image-" + number + ".jpg";
    }

    //Url for user sound
    public static String getSoundUrl(String user, String message) {
        return Preferences.APPBASENAME + "/users/" + user + "/sound-" + message + ".mpg4";
    }

    /**
     * Now is called during the request, from the cache; Wait is called later, when a download
     * finishes.
     */
    public interface GetDrawable {
        void getDrawableNow(Drawable drawable);
        void getDrawableWait(Drawable drawable);
    }

    public interface GetSound {
        void getSoundNow(File file);
        void getSoundWait(File file);
    }
}
