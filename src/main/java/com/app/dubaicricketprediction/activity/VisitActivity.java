/*
 * Lets the user photograph a visit, crop the photo square, and submit it with a name and
 * description as a multipart upload. Tapping the image or the floating button first checks camera
 * and storage permissions. It then launches the camera, which writes into a timestamped file in
 * the public Pictures folder. That shot goes to the crop library, whose output path is kept in
 * croppedFilePath and then compressed and previewed. Submit validates the image path and both text
 * fields, posts them through NetworkManagerRetroFit, and onResponce shows the server message in a
 * dialog. mImageUri and croppedFilePath survive recreation through saved instance state, so a
 * result returning from the camera or cropper still finds them.
 */
package com.app.dubaicricketprediction.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.anilxpert.service.retrofit.JsonDeserializer;
import com.anilxpert.service.retrofit.NetworkManagerRetroFit;
import com.anilxpert.service.retrofit.SharedPref;
import com.anilxpert.service.retrofit.UtilsRetro;
import com.app.dubaicricketprediction.R;
import com.app.dubaicricketprediction.model.SuccessModel;
import com.app.dubaicricketprediction.utilss.Constants;
import com.app.dubaicricketprediction.utilss.DilogCustom;
import com.app.dubaicricketprediction.utilss.SetRules;
import com.app.dubaicricketprediction.utilss.Utils;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public class VisitActivity extends ToolBarActivity implements View.OnClickListener, NetworkManagerRetroFit.onCallback {
    private Context mContext;
    private FloatingActionButton fabSelectImage;
    private ImageView imgVisted;
    private EditText edtName, edtDis;
    private Button btnSubmit;
    private DilogCustom dilogCustom;
    /**
     * Folder under the public Pictures directory where camera shots and crop outputs are written.
     */
    private static final String IMAGE_DIRECTORY_NAME = "exidelubricant";
    private Uri fileUri;
    /**
     * Static, so every instance shares it; getOutputMediaFile overwrites it with the absolute path
     * of each file it names.
     */
    private static String filePath;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * URI the camera writes to; onActivityResult reads it back as the crop source.
     */
    private Uri mImageUri;
    private int CAMERA = 500;
    /**
     * Request code for the permission request, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA = 1001;
    /**
     * Path of the cropped, later compressed, image; it stays empty until a crop starts, and
     * getTextEmpety checks it as the image rule.
     */
    private String croppedFilePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_layout);
        mContext = this;
        // Restored so that a camera or crop result delivered after recreation still has its source
        // URI and output path.
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable("mImageUri");
            croppedFilePath = savedInstanceState.getString("croppedFilePath");
        }
        dilogCustom = new DilogCustom();
        setupToolbar(mContext.getString(R.string.client), R.drawable.left);
        inslisization();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mImageUri", mImageUri);
        outState.putString("croppedFilePath", croppedFilePath);
    }

    private void inslisization() {
        imgVisted = findViewById(R.id.imgVisted);
        fabSelectImage = findViewById(R.id.fabSelectImage);
        edtName = findViewById(R.id.edtName);
        edtDis = findViewById(R.id.edtDis);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
        fabSelectImage.setOnClickListener(this);
        imgVisted.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // OK of the dialog for a successful submit: closes the dialog and leaves this screen.
            case R.id.txtRASecond:
                dilogCustom.dismissRetryAlert();
                finish();
                break;
            case R.id.imgVisted:
                permission();
                break;
            case R.id.fabSelectImage:
                permission();
                break;
            case R.id.btnSubmit:

                // Proceeds only when validation found nothing to report; otherwise a dialog
                // already lists the problems.
                if (getTextEmpety()) {

                    // Sends the file at croppedFilePath plus the name, description and stored user
                    // id as multipart parts; 1 is the id the network layer hands back to
                    // onResponce as api.
                    apiCall(NetworkManagerRetroFit.request.addCard(UtilsRetro.sendMultPartImage(croppedFilePath), joinUsParams(Utils.getEditText(edtName), Utils.getEditText(edtDis))), true, 1, "please_wait");
                }

                break;
        }
    }

    private void apiCall(Call<JsonObject> call, boolean progressStatus, int whichapi, String message) {
        // A fresh manager is made per call, with this activity registered to receive onResponce.
        NetworkManagerRetroFit mNetwork = new NetworkManagerRetroFit();
        mNetwork.callAPI(call, mContext, this, progressStatus, whichapi, message);
    }

    /**
     * Text parts are keyed user_id, name and description; user_id is read from SharedPref each
     * time the map is built.
     */
    public static Map<String, RequestBody> joinUsParams(String title, String descp) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", UtilsRetro.toRequestBody(SharedPref.getSP("user_id")));
        map.put("name", UtilsRetro.toRequestBody(title));
        map.put("description", UtilsRetro.toRequestBody(descp));
        return map;
    }

    @Override
    public void onResponce(boolean responceType, int api, String responce) {
        Log.e("ResponceVisit", responce);
        // Status 1 counts as success; any other value is treated as failure.
        SuccessModel successModel = JsonDeserializer.deserializeJson(responce, SuccessModel.class);
        if (successModel.status == 1) {
            // On success OK goes in the later button slot, which onClick handles as txtRASecond
            // and finishes the screen; on failure it goes in the earlier slot, which matches no
            // case in onClick.
            dilogCustom.msgShowDialog(mContext, getString(R.string.app_name), successModel.message, "", getString(R.string.ok), this);
        } else {
            dilogCustom.msgShowDialog(mContext, getString(R.string.app_name), successModel.message, getString(R.string.ok), "", this);

        }

    }


    private void camera() {
        try {
            // This first call only checks that the folder exists or can be made; on null the
            // camera is not opened.
            if (getOutputMediaFile() == null) {
                Toast.makeText(mContext, "Cannot create the pictures folder.", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = getOutputMediaFileUri2(MEDIA_TYPE_IMAGE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            startActivityForResult(intent, CAMERA);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(mContext, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns something other than RESULT_OK, and then nothing further
        // happens.
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            beginCrop(mImageUri);

        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            try {
                // The compressed file's path replaces the crop's, so submit uploads the compressed
                // image.
                croppedFilePath = Utils.compressImage(croppedFilePath);
                Bitmap bitmap = BitmapFactory.decodeFile(croppedFilePath);
                imgVisted.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(mContext, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void beginCrop(Uri source) {
        // The crop output path is stored before starting because handleCrop reads the result from
        // croppedFilePath, not from the returned intent.
        Uri destination = Uri.fromFile(new File(getOutputMediaFile(), ""));
        croppedFilePath = destination.getPath();
        // asSquare fixes a 1:1 aspect ratio; the result arrives with Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);

    }

    public Uri getOutputMediaFileUri(int type) {

        mImageUri = Uri.fromFile(getOutputMediaFile());
        return mImageUri;
    }

    public Uri getOutputMediaFileUri2(int type) {
        File photoFile = getOutputMediaFile();
        String packge = "com.app.dubaicricketprediction";
        Log.e("MyPath", packge);

        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        mImageUri = FileProvider.getUriForFile(mContext, packge + ".provider",
                photoFile);
        return mImageUri;
    }

    /**
     * Names a file without creating it: IMG_ plus the time to the second plus .jpg, so two calls
     * in the same second give the same path; returns null when the folder cannot be made.
     */
    private static File getOutputMediaFile() {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        filePath = mediaFile.getAbsolutePath();
        return mediaFile;
    }

    private void permission() {
        // The camera opens directly only if all three permissions are held; if any is missing, all
        // three are requested and the camera opens from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            camera();
        } else {

            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:
                //  If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        ) {


                    // Results follow the request order of read storage, camera and write storage,
                    // and all three must be granted.
                    camera();
                } else {
                    Toast.makeText(mContext, "cancel",
                            Toast.LENGTH_SHORT).show();

                }
                break;


        }
    }

    /**
     * Each rule result is appended; any non-blank text counts as error messages, is shown in a
     * retry dialog and makes the method return false.
     */
    private boolean getTextEmpety() {
        StringBuilder builder = new StringBuilder();
        boolean valid;
        builder.append(SetRules.serRule(croppedFilePath, Constants.IMAGEURL));
        builder.append(SetRules.serRule(Utils.getEditText(edtName), Constants.TITLE));
        builder.append(SetRules.serRule(Utils.getEditText(edtDis), Constants.DESCRIPTION));
        if (builder.toString().trim().length() > 0) {
            dilogCustom.retryAlertDialog(mContext, getString(R.string.app_name), builder.toString(), getString(R.string.ok), "", this);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }


}
