package app.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

import res.StringRes;

public class ApiClient {

    public Context context;
    public HttpClient client;

    public String baseUrl = "";
    public String username = "";



    public ApiClient(Context context, String username, String baseUrl) {

        this.client = new HttpClient(context, true);
        this.client.url = baseUrl;
        this.context = context;

        this.username = username;
        this.baseUrl = baseUrl;

        if(baseUrl.startsWith("http://dev")){
            Toast.makeText(this.context, "MODE DEV", Toast.LENGTH_SHORT).show();
        }
    }

    public void send(String data) throws Exception {
        try {
            this.client.send(data, this.buildParams());
        }catch(Exception e){
            Log.e("DEBUG", String.valueOf(e.getMessage()));
            throw new Exception("");
        }
    }




    public void sendRaw(String data) throws Exception {
        // Saves both flags so raw sending can turn them off; they are restored whether or not the
        // send succeeds.
        boolean compress = this.client.compress;
        boolean encrypt = this.client.encrypt;
        try {

            this.client.compress = false;
            this.client.encrypt = false;

            this.client.sendRaw(data);

        }catch(Exception e){
            Log.e("DEBUG", String.valueOf(e.getMessage()));
            throw new Exception("");
        }finally{
            this.client.compress = compress;
            this.client.encrypt = encrypt;
        }
    }



    /**
     * Builds a fresh map on each call, so locale, SDK level and app version reflect the moment of
     * sending; the API version "4" and consent version "2" are fixed.
     */
    protected HashMap buildParams(){

        HashMap params = new HashMap();
        params.put("version_api", "4");
        params.put("username", this.username);
        params.put("os", "ANDROID");
        params.put("locale", Locale.getDefault().toString());
        params.put("package", context.getPackageName());
        params.put("android_version_code", String.valueOf(Build.VERSION.SDK_INT));
        params.put("version_consent", "2");

        try{
            params.put("version", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        }catch(Exception e){
            params.put("version", "0.0.0");
            e.printStackTrace();
        }

        return params;
    }



    protected void checkResponse(String data) throws Exception {

        com.ravencorp.ravenesslibrary.gestionapp.objet.Error err = new Gson().fromJson(data, com.ravencorp.ravenesslibrary.gestionapp.objet.Error.class);

        if (data.equals("")){
            throw new Exception(context.getString(StringRes.default_error));
        }

        // Passes only when the error flag is false and the message is empty; a false flag with
        // message "x" still ends in Exception("x") below.
        if(!err.isERROR() && err.getERROR_MESSAGE().equals("")){
            return;
        }

        String message = err.getERROR_MESSAGE();

        if (message.equals("")){
            message = context.getString(StringRes.default_error);
        }

        // A nonzero code gives an ApiException carrying the message, or the default text when the
        // message is empty.
        if (err.getERROR_CODE() != 0){
            throw new ApiException(message, err.getERROR_CODE());
        }

        throw new Exception(message);
    }
}
