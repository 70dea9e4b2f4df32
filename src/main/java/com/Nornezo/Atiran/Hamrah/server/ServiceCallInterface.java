/*
 * Sends JSON POST requests to a web service on background AsyncTasks and hands each reply to an
 * OnServerResult callback on the main thread. Each Post call builds a security token from the
 * device serial and a time-derived key, serializes serviceInputObjs with Jackson and posts it with
 * Apache HttpClient. The reply's string-encoded Result field is unwrapped, and the reply is then
 * mapped to the callback's type. Failures become ResponseStatus values, Booleans or exceptions,
 * which onPostExecute routes to onResult or onFail. Running tasks are kept in static state
 * (lastTask and a map keyed by URL) so they can be cancelled one at a time, per instance or all at
 * once, and request, response and error text is appended to files in the app's private files
 * directory.
 */
package com.Nornezo.Atiran.Hamrah.server;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.SecurityToken;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCallInterface {

    /**
     * Static, so it is shared by every instance; Post overwrites it with the device serial just
     * before building each token, so this initial value only shows until the first request starts.
     */
    public static String cpuid = "YOUR_CPUID";
    /**
     * Callers fill this before calling Post; it is read later on the background thread, so
     * changing it while a task runs changes what that task sends.
     */
    public ServiceInputObjs serviceInputObjs = new ServiceInputObjs();
    /**
     * The most recent task started by this instance, used by stopTask; an earlier task from the
     * same instance is no longer reachable through it.
     */
    public AsyncTask task;
    private Context context;
    /**
     * Starts as App.om, but Post swaps it for App.om again after App.configureObjectMapper
     * whenever serviceInputObjs carries more than the token.
     */
    private ObjectMapper om;
    private static AsyncTask lastTask;
    /**
     * Keyed by request URL, so a second Post to the same URL overwrites the first task's entry and
     * stopAllTasks can then only reach the newer one.
     */
    private static HashMap<String, AsyncTask> allTasks = new HashMap<>();

    /**
     * Takes the application-wide context and ObjectMapper, so an instance made this way writes its
     * log files through App.context.
     */
    public ServiceCallInterface() {
        this.context = App.context;
        om = App.om;
    }

    /**
     * Runs the no-arg constructor first for the mapper, then replaces the context used for the log
     * files.
     */
    public ServiceCallInterface(Context context) {
        this();
        this.context = context;
    }

    /**
     * Only tasks still held in allTasks are reached; cancel(true) also interrupts the worker
     * thread, and a cancelled task then calls onCancelled instead of onPostExecute.
     */
    public static void stopAllTasks() {
        try {
            for (AsyncTask task : allTasks.values()) {
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
                    task.cancel(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers only the task most recently started by any instance, since lastTask is static and is
     * overwritten on every Post.
     */
    public static void stopLast() {
        try {
            if (lastTask != null && lastTask.getStatus() != AsyncTask.Status.FINISHED && !lastTask.isCancelled()) {
                lastTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the current local time as a 14-digit yyyyMMddHHmmss number multiplied by a constant.
     * A 14-digit value is below 1e14, and 1e14 × 3593 is about 3.6e17, under Long.MAX_VALUE (about
     * 9.2e18), so the product cannot overflow. Post sends this number as text inside the
     * SecurityToken.
     */
    public static long getDate() {

        DateTime now = new DateTime();
        System.nanoTime();
        DateTimeFormat.forPattern("yyyyMMddHHmmss").toString();
        String KEY = DateTimeFormat.forPattern("yyyyMMddHHmmss").print(System.nanoTime());
        PersianCalendar persianCalendar = new PersianCalendar();
        String year = persianCalendar.getGregorianChange().getYear() + "";
        String month = persianCalendar.getGregorianChange().getMonth() + "";
        String day = persianCalendar.getGregorianChange().getDay() + "";
        String hour = persianCalendar.getGregorianChange().getHours() + "";
        String minute = persianCalendar.getGregorianChange().getMinutes() + "";
        String second = persianCalendar.getGregorianChange().getSeconds() + "";

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String svs = formatter.format(date);
        long lll = 3593l;
        // Long.parseLong is safe here because the formatter always yields 14 digits and no sign.
        long nnnn = Long.parseLong(svs);
        // token key: current timestamp (yyyyMMddHHmmss) multiplied by 3593
        long theKeys = nnnn * lll;
        Log.d("kkk", theKeys + "");
        System.currentTimeMillis();
        return theKeys;

    }

    /**
     * Joins the date text returned by NewVisitActivity.getJustIranianDate with the HH:mm:ss time
     * of day, separated by ", ", to stamp entries in the log files.
     */
    public static String getDateStr() {
        String jalalidate = NewVisitActivity.getJustIranianDate();
        String time = DateTimeFormat.forPattern("HH:mm:ss").print(System.currentTimeMillis());
        time+="";

        String theKeys = jalalidate + ", " + time;
        return theKeys;
    }

    /**
     * Reads the whole body, joining lines with no separator, and always closes the stream. If the
     * body is a JSON object whose "Result" holds JSON as a string, that string is parsed and put
     * back as a real array or object so Jackson can map it as nested data. For example,
     * {"Status":1,"Result":"[{\"a\":1}]"} becomes {"Status":1,"Result":[{"a":1}]}. Any
     * JSONException, such as a body that is not JSON, a missing Result, or Result text that does
     * not parse, returns the raw body unchanged.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        try {
            JSONObject D1 = new JSONObject(result);
            JSONObject E = new JSONObject();
            String rs = D1.getString("Result");
            // Only a leading "[" selects an array; anything else is parsed as an object, so plain
            // text in Result throws and falls back to the raw body.
            if (rs.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(rs);
                D1.put("Result", jsonArray);
            } else {
                JSONObject object = new JSONObject(rs);
                D1.put("Result", object);
            }
            return D1.toString(0);

        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Starts the request on the shared thread pool and returns at once; the outcome arrives only
     * through onServerResult. Under the rules in onPostExecute, a ResponseStatus other than
     * canceled reaches onFail through both overloads, and URLs containing GetUnreadMessages never
     * report failures.
     */
    public void Post(final String url, final String pass, final String servicetype, final OnServerResult onServerResult) {
        try {
            AsyncTask<Void, Void, Object> newTask = new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params) {
                    InputStream[] inputStream = new InputStream[]{null};
                    String jsonStr = null;
                    String result = null;
                    String errStr = "";
                    try {
                        // Checks before any work, so a task cancelled while still queued sends
                        // nothing.
                        if (isCancelled()) {
                            Logger.d("TASK Is Canceled 1");
                            return OnServerResult.ResponseStatus.canceled;
                        }
                        String strDate = String.valueOf(getDate());
                        cpuid = App.getSetInfo().get_DevSerial();
                        serviceInputObjs.token = new SecurityToken(cpuid, strDate);
                        Log.d("serviceCallInterface1.0", System.currentTimeMillis() + "");
                        // When serviceInputObjs holds nothing besides the token, the body is just
                        // the serialized token.
                        if (!serviceInputObjs.isOtherNull()) {
                            App.configureObjectMapper();
                            om = App.om;
                            jsonStr = om.writeValueAsString(serviceInputObjs);

                        } else {
                            jsonStr = om.writeValueAsString(serviceInputObjs.token);
                        }
                        HttpClient httpclient = null;
                        Log.d("service_json", jsonStr);
                        // The connection timeout is 10000 ms for LoginVisitor URLs, 4000 ms for
                        // SetDeviceLocation, and the library default for every other URL.
                        if (url.endsWith("LoginVisitor")) {
                            Log.i("sfSSDVSDVSVBGT", "AA");
                            HttpParams my_httpParams = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(my_httpParams, 10000);
                            httpclient = new DefaultHttpClient(my_httpParams);
                        } else if (url.endsWith("SetDeviceLocation")) {
                            Log.i("sfSSDVSDVSVBGT", "AA");
                            HttpParams my_httpParams = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(my_httpParams, 4000);
                            httpclient = new DefaultHttpClient(my_httpParams);
                        } else
                            httpclient = new DefaultHttpClient();
                        // A server that stops answering ends the call as a failure instead of a wait without end.
                        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
                        HttpPost httppostreq = new HttpPost(url);

                        // With a message filter set, the body is assembled by hand as
                        // {"token":…,"messageFilter":{…}}, replacing whatever was serialized
                        // above. StartDate and EndDate are sent via their toString text and
                        // VisitorID unquoted.
                        if (serviceInputObjs.messageFilter != null) {
                            jsonStr = "{\"token\":" + jsonStr + ",\"messageFilter\":{\"StartDate\":\"" + serviceInputObjs.messageFilter.StartDate.toString() + "\"  ,\"EndDate\":\"" + serviceInputObjs.messageFilter.EndDate.toString() +
                                    "\" ,\"VisitorID\":" + serviceInputObjs.messageFilter.VisitorID + "}}";
                        }
                        if (url.contains("FilteredKalas")) {
                            Log.i("Dfsfgsdg", "A");
                        }
                        if (url.contains("AcivateTablet")) {
                            Log.i("Dfsfgsdg", "A");
                        }
                        if (url.contains("AddVisit")) {
                            Log.i("Dfsfgsdg", "A");
                        }
                        // The body is encoded as UTF-8 so non-ASCII text in the JSON reaches the
                        // server intact.
                        StringEntity se = new StringEntity(jsonStr, "UTF-8");

                        httppostreq.setHeader("Accept", "application/json");
                        httppostreq.setHeader("Content-type", "application/json");
                        httppostreq.setEntity(se);
                        Log.d("myTag", String.valueOf(httppostreq.getRequestLine()));
                        Log.d("serviceCallInterface2.0", System.currentTimeMillis() + "");
                        // Blocks until the response headers arrive, or until a timeout or network
                        // error, which lands in the outer IOException catch and yields null.
                        HttpResponse httpresponse = httpclient.execute(httppostreq);
                        // A task cancelled during the request drops the response and closes the
                        // connection instead of parsing it.
                        if (isCancelled()) {
                            Logger.d("TASK Is Canceled 2");
                            httpclient.getConnectionManager().shutdown();
                            return OnServerResult.ResponseStatus.canceled;
                        }
                        inputStream[0] = httpresponse.getEntity().getContent();
                        Log.d("serviceCallInterface2.2", System.currentTimeMillis() + "");
                        String errorMsg = "unknown";
                        String isAlreadyActivated = "";
                        String Result = "Result";
                        String msg = "";
                        String msg1 = "";
                        JSONObject j = null;
                        try {
                            result = convertInputStreamToString(inputStream[0]);
                            Log.d("serviceCallInterface2.3", System.currentTimeMillis() + "");
                            Log.d("serviceCallInterface2.5", System.currentTimeMillis() + "");
                            Log.d("serviceCallInterface2.5", System.currentTimeMillis() + "");
                            // Location updates are left out of the "io" log; every other URL
                            // appends its URL, request and response there.
                            if (!url.contains("SetDeviceLocation")) {
                                String ioLog = "[ " + getDateStr() + " ]: \nUrl: " + url + "\nInput: " + jsonStr + "\nOutput: "
                                        + result + "\n\n\n";
                                writeToFile(ioLog, "io", context);
                            }
                            if (url.contains("FilteredCustomersWithMode")) {
                                Log.i("afvsadv", "as");
                            }
                            if (url.contains("GetUnreadMessages")) {
                                Log.i("afvsadv", "as");
                            }
                            if (url.contains("AcivateTablet")) {
                                Log.i("Dfsfgsdg", "A");
                            }
                            if (url.contains("FilteredKalas")) {
                                Log.i("Dfsfgsdg", "A");
                            }
                            if (url.contains("CompanyInfo")) {
                                Log.i("Dfsfgsdg", "A");
                            }
                            if (url.contains("EditCustomer")) {
                                Log.i("Dfsfgsdg", "A");
                            }
                            if (url.contains("RegisterDeviceAppId")) {
                                Log.i("Dfsfgsdg", "A");
                            }
                            if (url.contains("AcivateTablet")) {
                                Log.i("AcivateTablet", "A");
                            }
                            if (url.contains("FilteredCustomersWithMode")) {
                                Log.i("AcivateTablet", "A");
                            }

                            // The target type comes from the callback's type token, so each caller
                            // decides what the reply is mapped into.
                            JavaType type = om.constructType(onServerResult.getTypeToken().getType());
                            Object Atiranresult = om.readValue(result, type);
                            Log.d("serviceCallInterface3.0", System.currentTimeMillis() + "");
                            return Atiranresult;

                        } catch (JsonParseException e1) {
                            try {
                                j = new JSONObject(result);
                                Log.i("vsvsvsvbfb", String.valueOf(j));
                                j = j.optJSONObject(Result);
                                Log.i("vsvsvsvbfb", String.valueOf(j));
                                msg1 = j.optString("ErrorMessage", errorMsg);
                                if (msg1.equals("AlreadyActivatedWiththeSameCPUID")) {
                                    return true;
                                }
                                // valueOf throws IllegalArgumentException for an unknown name,
                                // which the catch below turns into notAcceptable.
                                return OnServerResult.ResponseStatus.valueOf(msg1);
                            } catch (Exception ex) {
                                // not a readable error response; reported as not acceptable below
                            }

                            e1.printStackTrace();
                            errStr = "[ " + getDateStr() + " ]: \nInput: " + jsonStr + "\nNothing received from server(result == " + msg1 + ")+\n";
                            writeToFile(errStr, context);
                            return OnServerResult.ResponseStatus.notAcceptable;
                        } catch (JsonMappingException e1) {
                            try {
                                j = new JSONObject(result);
                                Log.i("vsvsvsvbfb", String.valueOf(j));
                                JSONObject EE = j.optJSONObject(Result);
                                msg = EE.optString("ErrorMessage", "unknown");
                                isAlreadyActivated = EE.optString("CPUID", null);
                                if (isAlreadyActivated != null) {
                                    Logger.d("Error From : %s", isAlreadyActivated);
                                }
                                if (msg.equals("AlreadyActivatedWiththeSameCPUID")) {
                                    return true;
                                }
                                return OnServerResult.ResponseStatus.valueOf(msg);
                            } catch (Exception ex) {
                                Log.i("vsvsvsvbfb", String.valueOf(ex.getMessage()));
                            }

                            e1.printStackTrace();
                            errStr = "[ " + getDateStr() + " ]: \nInput: " + jsonStr + "\nNothing received from server(result == " + msg + ")+\n";
                            writeToFile(errStr, context);
                            return OnServerResult.ResponseStatus.notAcceptable;
                        } catch (Exception e1) {
                            Log.i("vsvsvsvbfb", String.valueOf(e1.getMessage()));
                            if (result != null && result.length() > 0) {
                                errStr = "[ " + getDateStr() + " ]: \nInput: " + jsonStr + "\nOutput: "
                                        + result + "\n\n\n";
                                writeToFile(errStr, context);
                            }
                            return e1;
                        } finally {
                            // Runs on every path out of the inner block, including the successful
                            // return, so each request's connection manager is closed.
                            httpclient.getConnectionManager().shutdown();
                        }

                    } catch (IOException e) {

                        return null;
                    } catch (IllegalArgumentException e) {
                        errStr = "[ " + getDateStr() + " ]: \nInput: " + jsonStr + "\nOutput: "
                                + result + "\n\n\n";
                        writeToFile(errStr, context);
                        return e;
                    } catch (Exception e) {
                        e.printStackTrace();
                        errStr = "[ " + getDateStr() + " ]: \nInput: " + jsonStr + "\nOutput: "
                                + result + "\n\n\n";
                        writeToFile(errStr, context);
                        return e;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // Removes the map entry only if it still points at this task, so a newer task
                    // started for the same URL stays registered.
                    if (allTasks.get(url) == this) {
                        allTasks.remove(url);
                    }
                    ServerMethods.stopProgress();
                    if (result != null) {
                        Log.d("serviceCallInterface4.0", System.currentTimeMillis() + "");
                        // A true result, from the already-activated error reply, is reported as a
                        // success with Status 1 and Result "OK".
                        if (result instanceof Boolean) {
                            if ((Boolean) result) {
                                AtiranResult atiranResult = new AtiranResult();
                                atiranResult.Status = 1;
                                atiranResult.Result = "OK";
                                onServerResult.onResult(atiranResult);
                            } else {
                                AtiranResult atiranResult = new AtiranResult();
                                atiranResult.Status = 0;
                                atiranResult.Result = false;
                                onServerResult.onResult(atiranResult);
                            }
                        } else if (result instanceof OnServerResult.ResponseStatus) {
                            OnServerResult.ResponseStatus status = (OnServerResult.ResponseStatus) result;
                            // A cancellation seen inside doInBackground stays silent here.
                            if (status.equals(OnServerResult.ResponseStatus.canceled)) {
                                return;
                            }
                            if (!url.contains("GetUnreadMessages")) {
                                onServerResult.onFail(status, context);
                                onServerResult.onFail(status);
                            }
                        } else if (result instanceof Exception) {
                            if (!url.contains("GetUnreadMessages")) {
                                onServerResult.onFail(OnServerResult.ResponseStatus.exception);
                            }

                        } else {
                            // Every other non-null value is assumed to be the mapped reply and is
                            // passed on as an AtiranResult.
                            AtiranResult atiranResult = (AtiranResult) result;
                            Log.d("serviceCallInterface4.1", System.currentTimeMillis() + "");
                            onServerResult.onResult(atiranResult);
                        }
                    } else {
                        if (!url.contains("GetUnreadMessages")) {
                            onServerResult.onFail(OnServerResult.ResponseStatus.nullObject);
                        }
                    }
                    Logger.d(String.valueOf(result));
                }

                @Override
                protected void onCancelled(Object o) {

                    if (allTasks.get(url) == this) {
                        allTasks.remove(url);
                    }
                    ServerMethods.stopProgress();
                    onServerResult.onCancel();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Registration happens after the task has already been queued, so a task that finishes
            // very quickly may find no map entry for itself in onPostExecute.
            task = newTask;
            lastTask = newTask;
            allTasks.put(url, newTask);
        } catch (Exception e) {
            e.printStackTrace();
            String errStr = "[ " + getDateStr() + " ]: \nerror in background thread+\n" + e.getMessage();
            writeToFile(errStr, context);
            onServerResult.onFail(OnServerResult.ResponseStatus.exception);
        }

    }

    /**
     * Cancels only this instance's latest task; with cancel(true) the worker is interrupted and
     * doInBackground also checks isCancelled before and after the HTTP call.
     */
    public void stopTask() {
        try {
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
                task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors go to results.txt, while normal traffic goes to io.txt through the overload below.
     */
    private void writeToFile(String data, Context context) {
        writeToFile(data, "results", context);
    }

    /**
     * Appends to <name>.txt in the AtiranHamrahExceptionErrors folder under the app's private
     * files directory, creating the folder and file on first use. Each entry is preceded by a line
     * of asterisks, and an IOException is only logged, so logging never fails a request.
     */
    private void writeToFile(String data, String name, Context context) {
        try {

            data = "\n********************* \n" + data + "\n";

            String folder_main = "AtiranHamrahExceptionErrors";

            File f = new File(context.getFilesDir(), folder_main);
            f = new File(f.getPath());
            // mkdir simply returns false when the folder already exists, so it is called on every
            // write.
            f.mkdir();
            File file = new File(f.getPath() + "/" + name + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            // The true flag opens the file in append mode, so earlier entries are kept and the
            // file keeps growing.
            FileOutputStream fOut = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);

            try {
                myOutWriter.write(data);
            } finally {
                myOutWriter.close();
            }


        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
