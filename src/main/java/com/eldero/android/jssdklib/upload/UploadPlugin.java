/*
 * Lets the user pick a file and uploads it as one multipart part to the SDK upload endpoint.
 * chooseFile opens the system picker with request code 1. onActivityResult turns the chosen Uri
 * into a File and keeps it in the file field, which uploadFile later reads, so a pick has to
 * complete before an upload has anything to send. uploadFile signs the request with a hash of a
 * timestamp, a salt and the uuid, and names the part by file extension. It reports the outcome
 * through mCallbackContext and short toasts.
 */
package com.eldero.android.jssdklib.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.FileUtil;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadPlugin extends BaseCordovaPlugin{

    /**
     * Set only by a successful pick; it keeps the previous pick when the result is cancelled or
     * carries no Uri.
     */
    private File file;

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        return false;
    }

    private void chooseFile() {
        // 调用系统文件选择器选取文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is offered; the extension check in uploadFile decides later what can
        // actually be sent.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        cordova.startActivityForResult(this, intent, 1);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // 1 matches the request code passed in chooseFile.
            if (requestCode == 1) {
                Uri uri = intent.getData();
                if (uri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // 因为选取的文件uri不一样，因此需要区分对待
                        file = FileUtil.changeTheUri2FileKITKAT(cordova.getActivity(), uri);
                    } else {
                        file = FileUtil.changeTheUri2File(cordova.getActivity(), uri);
                    }
                }
            }
        }
    }
    
    private void uploadFile(){
        final String uuid = "863654024080715";
        long current = System.currentTimeMillis();
        // The timestamp, for example 1700000000000, is joined with the salt and uuid before
        // hashing with EncryptUtils.encryptMD5ToString. The same timestamp and uuid are also sent
        // as separate fields in the call below, so each hash is tied to one moment.
        String token = current + "YOUR_TOKEN_SALT" + uuid;
        final String tokenuuid = EncryptUtils.encryptMD5ToString(token);

        FileUploadService uploadservice = RetrofitWrapper.intance.cerate(FileUploadService.class);
        // 创建 RequestBody，用于封装构建RequestBody
        Map<String, RequestBody> map = new HashMap<>();
        // A missing or deleted file leaves the map empty and falls through to the error below.
        if (file != null && file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Lowercased only for matching, so "Photo.JPG" counts as an image while the part keeps
            // the original name "Photo.JPG".
            String filename = file.getName().toLowerCase();
            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif")) {
                // The key sits inside a quoted form-data name, so the inner quotes close it and
                // add a filename attribute: "picfile\"; filename=\"a.jpg" gives name="picfile";
                // filename="a.jpg".
                map.put("picfile\"; filename=\"" + file.getName(), requestFile);
            } else if (filename.endsWith(".mp3")) {
                map.put("audiofile\"; filename=\"" + file.getName(), requestFile);
            } else if (filename.endsWith(".mp4") || filename.endsWith(".3gp")) {
                map.put("videofile\"; filename=\"" + file.getName(), requestFile);
            } else if (filename.endsWith(".doc") || filename.endsWith(".docx")) {
                map.put("docfile\"; filename=\"" + file.getName(), requestFile);
            } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx")) {
                map.put("xlsfile\"; filename=\"" + file.getName(), requestFile);
            } else if (filename.endsWith(".ppt") || filename.endsWith(".pptx")) {
                map.put("pptfile\"; filename=\"" + file.getName(), requestFile);
            } else if (filename.endsWith(".pdf")) {
                map.put("pdffile\"; filename=\"" + file.getName(), requestFile);
            } else {
                // An unsupported extension only shows the toast; nothing goes into the map, so the
                // empty check below answers the page.
                ToastUtils.showShort("不支持该类型文件上传");
            }
        }
        // Without a file of a supported type there is nothing to upload.
        if (map.isEmpty()) {
            mCallbackContext.error("没有可上传的文件");
            return;
        }
        Call<String> call = uploadservice.upload(Constant.JSSDK_UPLOAD, uuid, String.valueOf(current), tokenuuid, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    JLog.v("==onResponse==" + response.body());
                    // An error status has no body; it fails like an unreadable one.
                    JSONObject jsonObject=new JSONObject(response.body() == null ? "" : response.body());
                    // A reply without a result field counts as "false".
                    String result = jsonObject.optString("result", "false");
                    if ("true".equals(result)) {
                        JSONObject resultJson=new JSONObject();
                        resultJson.put("result", "true");
                        // The page receives a fresh {"result":"true"} rather than the server's
                        // full reply.
                        mCallbackContext.success(resultJson);
                    } else if ("false".equals(result)) {
                        ToastUtils.showShort("文件保存到云端失败");
                        mCallbackContext.error("文件保存到云端失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallbackContext.error("文件保存到云端失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                ToastUtils.showShort("文件保存到云端失败");
                mCallbackContext.error("文件保存到云端失败");
            }
        });
        
    }

}
