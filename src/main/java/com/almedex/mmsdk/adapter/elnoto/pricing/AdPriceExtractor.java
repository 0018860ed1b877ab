/*
 * Works out the highest bid price held inside an ad object from the ad SDK, using reflection
 * because that price sits in non-public fields. getAdPrice reads the request map, sets the shared
 * logEnabled flag and sends banners to getAdFromBanner and all other ad types to getAdFromObject.
 * Both start from the Bridge held by the ad object and walk its fields to an ad-manager object
 * with list fields. collectAdList pulls the ad entries out of those lists, getTopPrice ranks them
 * by getMaxPrice, and the winner is divided by 100 before it is returned. Failures are mostly
 * swallowed, so a lookup that breaks yields a price of 0.0 tagged "csj".
 */
package com.almedex.mmsdk.adapter.elnoto.pricing;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.almedex.mmsdk.core.api.XQMSDKUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdPriceExtractor {
    /**
     * Shared by every call and overwritten by each getAdPrice call; it starts false, so both log
     * helpers stay silent until the first getAdPrice call sets it.
     */
    public static boolean logEnabled;
    /**
     * Mutable tag used by every log call in this class.
     */
    public static String LOG_TAG = "a";

    public static final int NATIVE = 0;       //   信息流
    public static final int REWARD_VIDEO = 1; //   激励视频
    public static final int BANNER = 2;       //   Banner
    public static final int INTERSTITIAL = 3; //   插屏
    public static final int SPLASH = 4;      //   开屏



    /**
     * Expects "p2" as a boxed int, "p5" as the ad object, "log" as a Boolean and "p7" as the
     * currency code. A missing "p2" or "log" entry throws NullPointerException on unboxing before
     * any price work starts.
     */
    public static Pair<Double, String> getAdPrice(Map<String, Object> map){
        // 广告位类型，取值：{ NATIVE = 0,REWARD_VIDEO = 1,BANNER = 2,INTERSTITIAL = 3,SPLASH = 4}
        int adType = (int) map.get("p2");
        // 广告
        Object adObject = map.get("p5");

        // Sets the static flag here, so this call's setting is in force for all later logging,
        // including other callers'.
        logEnabled = (Boolean) map.get("log");

        String targetCurrency = (String) map.get("p7");

        // Looks up the plugin only to log its version details. The result is not null-checked, so
        // a missing plugin makes this method throw.
        Plugin plugin = Zeus.getPlugin("com.byted.pangle");
        int installedMaxVer = plugin.getInstalledMaxVer();
        String internalPath = plugin.getInternalPath();
        int apiVersionCode = plugin.getApiVersionCode();
        int version = plugin.getVersion();

        // Written with Log.d directly, so it appears even when logEnabled is false.
        Log.d(LOG_TAG,"get: " + installedMaxVer + ":" + internalPath + ":" + apiVersionCode + ":" + version);

        //  Banner
        if (adType == BANNER)
            return getAdFromBanner(adObject,targetCurrency);
        else
            return getAdFromObject(adObject,targetCurrency);
    }




    /**
     * Reads lists only from the declared fields of the top superclass below Object, not from the
     * runtime class or its middle superclasses. Any exception, including a null base class, gives
     * an empty list rather than an error.
     */
    public static List<Object> collectAdObjects(Object adObject){
        List<Object> result = new ArrayList<>();
        try {
            Class<?> baseClass = getBaseClass(adObject.getClass());
            logWarning(LOG_TAG,"handleBaseClass:superclass" + baseClass.getName());
            List<Object> list = collectAdList(adObject,baseClass);
            if (!list.isEmpty())
                result.addAll(list);
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
        return result;
    }


    /**
     * Returns a price already divided by 100 together with its source tag "csj" or "adn". It keeps
     * the highest candidate across all bridge fields it can reach and falls back to 0.0/"csj" when
     * nothing is found.
     */
    public static Pair<Double,String> getAdFromBanner(Object adObject,String targetCurrency){
        logWarning(LOG_TAG,"getAdFromBanner" + adObject.getClass().getName());
        Pair<Double,String> result = new Pair<>(0.0,"csj");

        // With no Bridge the walk is skipped and the 0.0 default is scaled and returned.
        Bridge bridge = findBridge(adObject);
        if (bridge != null){

            try {
                Field[] bridgeFields = bridge.getClass().getDeclaredFields();
                for (Field field : bridgeFields) {
                    field.setAccessible(true);
                    Object declaredField = field.get(bridge);

                    if (declaredField != null) {

                        logDebug(LOG_TAG,"declaredField:" + field.getName() + ":" + declaredField.getClass().getName());

                        // An ad-manager object is not read directly. Its own fields are searched
                        // one level deeper for a second ad-manager object.
                        if (declaredField.getClass().getName().startsWith("com.bytedance.msdk.core.admanager")) {
                            Class<?> declaredClass = declaredField.getClass();
                            Field[] fieldList = declaredClass.getDeclaredFields();
                            for (Field innerField : fieldList) {
                                innerField.setAccessible(true);
                                Field managerField = declaredClass.getDeclaredField(innerField.getName());
                                managerField.setAccessible(true);
                                Object managerObject = managerField.get(declaredField);

                                if (managerObject != null) {
                                    // Class names containing "$" are nested or anonymous classes,
                                    // so only top-level ad-manager classes are passed to
                                    // collectAdObjects.
                                    if (managerObject.getClass().getName().startsWith("com.bytedance.msdk.core.admanager")
                                    && !managerObject.getClass().getName().contains("$")) {
                                        logDebug(LOG_TAG,"ttInterBannerAdManager:" +managerField.getName() + ":" + managerObject.getClass().getName());
                                        List<Object> list = collectAdObjects(managerObject);
                                        Pair<Double,String> price = getTopPrice(list,targetCurrency);
                                        // Strict greater-than keeps the first of several equal
                                        // prices and never lets a 0.0 candidate replace the
                                        // default.
                                        if (price.first > result.first)
                                            result = price;
                                    }
                                }
                            }
                        }
                        else {
                            logWarning(LOG_TAG,"-----------new-------------");
                            try {
                                // Fallback path for bridge fields outside the ad-manager package.
                                // It looks for a holder object that carries the ad lists.
                                Field[] innerFields = declaredField.getClass().getDeclaredFields();
                                for (Field innerField : innerFields) {
                                    innerField.setAccessible(true);
                                    Object innerObject = innerField.get(declaredField);
                                    if (innerObject != null) {
                                        logWarning(LOG_TAG,"------------------------:" + innerObject.getClass().getName() + ":" + innerField.getName());
                                        try {
                                            // getConstructor finds only public constructors, so
                                            // objects without a public (Context) constructor are
                                            // skipped.
                                            Constructor<?> constructor = innerObject.getClass().getConstructor(Context.class);
                                            logWarning(LOG_TAG,"---------------constructor---------:" + constructor.getName() + ":" + innerObject.getClass().getName());
                                        } catch (NoSuchMethodException ignored) {
                                            // only objects constructible from a Context are inspected
                                            continue;
                                        }
                                        boolean isExist = innerObject instanceof ViewGroup;
                                        logWarning(LOG_TAG,"---------------isExist---------:" + innerObject.getClass().getName() + ":" + isExist);
                                        // ViewGroup instances are skipped and the search goes on
                                        // to the next field. The first non-ViewGroup match ends
                                        // the search through the break below, whether or not it
                                        // held a price.
                                        if (!isExist){
                                            Class<?> baseClass = getBaseClass(innerObject.getClass());
                                            logWarning(LOG_TAG,"---------------baseClass---------:" + baseClass.getName());
                                            Field[] baseClassFields = baseClass.getDeclaredFields();
                                            for (Field baseClassField : baseClassFields) {
                                                baseClassField.setAccessible(true);
                                                Object baseClassFieldObj = baseClassField.get(innerObject);
                                                if (baseClassFieldObj != null) {
                                                    Field[] baseClassFieldFields = baseClassFieldObj.getClass().getDeclaredFields();
                                                    int listSize = 0;
                                                    for (Field baseClassFieldField : baseClassFieldFields) {

                                                        baseClassFieldField.setAccessible(true);
                                                        Class<?> baseClassFieldFieldType = baseClassFieldField.getType();

                                                        // Only fields declared exactly as List or
                                                        // CopyOnWriteArrayList are counted. Fields declared
                                                        // as ArrayList or other list types do not count.
                                                        if (baseClassFieldFieldType.equals(List.class) || baseClassFieldField.getType().equals(CopyOnWriteArrayList.class))
                                                        {
                                                            listSize +=1;
                                                        }
                                                    }
                                                    logWarning(LOG_TAG,"handleBaseClass:listSize:" + listSize);
                                                    // an ad manager holds at least three ad lists
                                                    if (listSize >= 3) {
                                                        logWarning(LOG_TAG,"handleBaseClass:Object:" + baseClassFieldObj.getClass().getName());
                                                        List<Object> list = collectAdList(baseClassFieldObj, baseClassFieldObj.getClass());
                                                        Pair<Double,String> price = getTopPrice(list,targetCurrency);
                                                        if (price.first > result.first)
                                                            result = price;
                                                        // Stops at the first holder that qualifies, even
                                                        // when its price came out as zero.
                                                        break;
                                                    }
                                                }
                                            }
                                            // only the first matching object is inspected
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Errors here end only this branch for the current bridge field.
                                // The outer loop still goes on to the remaining bridge fields.
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
            catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        else {
            logDebug(LOG_TAG,"getAdFromBanner bridge is null");
        }
        // Integer division is not an issue because result.first is a Double; a stored 1500.0
        // becomes 15.0.
        double price = result.first / 100;
        return new Pair<>(price, result.second);
    }

    /**
     * Handles every non-banner type with the same walk as getAdFromBanner, but one level
     * shallower: ad-manager objects found on the bridge are read directly.
     */
    public static Pair<Double,String> getAdFromObject(Object adObject,String targetCurrency){
        logWarning(LOG_TAG,"getAdFromObject:" + adObject.getClass().getName());
        Pair<Double,String> result = new Pair<>(0.0,"csj");

        Bridge bridge = findBridge(adObject);
        if (bridge != null){
            try {
                // The SDK version is only logged and does not affect which path is taken.
                String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
                logDebug(LOG_TAG,"sdkVersion:" + sdkVersion);

                Field[] declaredFields = bridge.getClass().getDeclaredFields();
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    Object declaredField = field.get(bridge);
                    if (declaredField != null) {

                        logDebug(LOG_TAG,"declaredField:" + field.getName() + ":" + declaredField.getClass().getName());
                        // Here the bridge field itself is the ad manager, so its base-class lists
                        // are collected without searching one level deeper.
                        if (declaredField.getClass().getName().startsWith("com.bytedance.msdk.core.admanager")) {

                            List<Object> list = collectAdObjects(declaredField);
                            Pair<Double,String> price = getTopPrice(list,targetCurrency);
                            if (price.first > result.first)
                                result = price;
                        }
                        else {
                            try {
                                logWarning(LOG_TAG,"==================new================:" + declaredField.getClass().getName());
                                // Otherwise the base class of the bridge field is scanned for a
                                // field whose object has three or more list-typed fields. That
                                // object's own lists are then collected.
                                Class<?> baseClass = getBaseClass(declaredField.getClass());
                                logWarning(LOG_TAG,"handleBaseClass:superclass:" + baseClass.getName());
                                Field[] baseClassFields = baseClass.getDeclaredFields();
                                for (Field baseClassField : baseClassFields) {

                                    baseClassField.setAccessible(true);
                                    Object baseClassFieldObj = baseClassField.get(declaredField);
                                    if (baseClassFieldObj != null) {
                                        Field[] classFields = baseClassFieldObj.getClass().getDeclaredFields();
                                        int listSize = 0;
                                        for (Field classField : classFields) {
                                            classField.setAccessible(true);
                                            if (classField.getType().equals(List.class) || classField.getType().equals(CopyOnWriteArrayList.class)) {
                                                listSize += 1;
                                            }
                                        }
                                        logWarning(LOG_TAG,"handleBaseClass:listSize:" + listSize);
                                        // an ad manager holds at least three ad lists
                                        if (listSize >= 3) {
                                            logWarning(LOG_TAG,"handleBaseClass:Object:" + baseClassFieldObj.getClass().getName());
                                            List<Object> list = collectAdList(baseClassFieldObj, baseClassFieldObj.getClass());
                                            Pair<Double,String> price = getTopPrice(list,targetCurrency);
                                            if (price.first > result.first)
                                                result = price;
                                            // Ends the base-class scan after the first qualifying
                                            // holder; later bridge fields are still checked.
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        else {
            logDebug(LOG_TAG,"getAdFromObject bridge is null");
        }
        // Same scaling as the banner path: stored values are treated as hundredths, so 250.0
        // becomes 2.5.
        double price = result.first / 100;
        return new Pair<>(price, result.second);
    }


    /**
     * Goes through Log.w only when the shared logEnabled flag is set.
     */
    public static void logWarning(String tag,String msg){
        if (logEnabled)
            Log.w(tag,msg);
    }

    /**
     * Reads only the fields declared on cls and takes their values from adObject, so cls must be
     * adObject's class or one of its superclasses.
     */
    public static List<Object> collectAdList(Object adObject, Class<?> cls){

        List<Object> result = new ArrayList<>();
        try {
            logWarning(LOG_TAG,"handleMyBaseClass:superclass" + cls.getName());
            Field[] baseClassFields = cls.getDeclaredFields();
            for (Field baseClassField : baseClassFields) {
                baseClassField.setAccessible(true);

                // The exact-type test skips lists declared under other types such as ArrayList.
                if (baseClassField.getType().equals(List.class) || baseClassField.getType().equals(CopyOnWriteArrayList.class)) {
                    List<Object> baseClassFieldObjList = (List<Object>) baseClassField.get(adObject);
                    if (baseClassFieldObjList != null && !baseClassFieldObjList.isEmpty()) {
                        // The first element decides for the whole list. A list is added whole when
                        // its head is a nested msdk class (CSJ entries) or a Bridge (ADN entries),
                        // with no check of the other elements.
                        Object object = baseClassFieldObjList.get(0);
                        // A null first element throws here. The catch below then ends the scan of
                        // all remaining fields and returns whatever was collected up to that
                        // point.
                        if (object.getClass().getName().startsWith("com.bytedance.msdk") && object.getClass().getName().contains("$"))
                        {
                            result.addAll(baseClassFieldObjList);
                            logDebug(LOG_TAG,"handleBaseClass:list:CSJ:add:" + object.getClass().getName());
                        }
                        else {
                            if (object instanceof Bridge) {
                                result.addAll(baseClassFieldObjList);
                                logDebug(LOG_TAG,"handleBaseClass:list:ADN:add:" + object.getClass().getName());
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Builds one (price, source) pair per entry and returns the highest one. A null list, an empty
     * list or an exception yields 0.0/"csj", which callers treat as no price.
     */
    public static Pair<Double,String> getTopPrice(List<Object> list,String targetCurrency){
        try {
            ArrayList<Pair<Double,String>> result = new ArrayList<>();
            logWarning(LOG_TAG,"getTopPrFromList:" + list.size());
            if (!list.isEmpty()) {
                for (int k = 0; k < list.size(); k++) {

                    Object object = list.get(k);

                    // ADN entries are read through their top base class and are not
                    // currency-converted.
                    if (object instanceof Bridge){
                        logDebug(LOG_TAG,"getTopPrFromList:ADN:adObject:" + object.getClass().getName());
                        Class<?> baseClass = getBaseClass(object.getClass());
                        logDebug(LOG_TAG,"getTopPrFromList:baseClass:" + baseClass.getName());
                        double adapterPrice = getMaxPrice(baseClass, object);
                        Pair<Double,String> price = new Pair<>(adapterPrice,"adn");
                        result.add(price);
                    }
                    else {
                        if (object.getClass().getSuperclass() != null){
                            logDebug(LOG_TAG,"getTopPrFromList:CSJ:adObject:" + object.getClass().getName());
                            // CSJ entries are read through their direct superclass only, so double
                            // fields declared on the entry class itself or higher up are not
                            // considered.
                            Class<?> baseClass = object.getClass().getSuperclass();
                            if (baseClass != null) {
                                logDebug(LOG_TAG,"getTopPrFromList:baseClass:" + baseClass.getName());
                                double adapterPrice = getMaxPrice(baseClass, object);
                                // Only CSJ prices are converted, and only for target currency
                                // "USD", ignoring case. With price 2.0 and rate 7.0 the candidate
                                // becomes 14.0.
                                if ("USD".equalsIgnoreCase(targetCurrency)){
                                    double usdChangeToRmbRate = XQMSDKUtil.getUsdChangeToRmbRate();
                                    logWarning(LOG_TAG,"getTopPrFromList:baseClass:usdChangeToRmbRate:" + usdChangeToRmbRate);
                                    // A rate of zero or below leaves the price unconverted rather
                                    // than zeroing it.
                                    if (usdChangeToRmbRate > 0) {
                                        // price * usdChangeToRmbRate
                                        logWarning(LOG_TAG,"getTopPrFromList:baseClass:price:" + adapterPrice);
                                        double adapterPriceRmb = adapterPrice * usdChangeToRmbRate;
                                        Pair<Double, String> price = new Pair<>(adapterPriceRmb, "csj");
                                        result.add(price);
                                    }
                                    else {
                                        Pair<Double, String> price = new Pair<>(adapterPrice, "csj");
                                        result.add(price);
                                    }
                                }
                                else {
                                    Pair<Double, String> price = new Pair<>(adapterPrice, "csj");
                                    result.add(price);
                                }
                            }
                        }
                    }
                }
            }

            logDebug(LOG_TAG,"getTopPrFromList:doubleList:" + result.size());
            if (!result.isEmpty()) {
                // 降序
                Collections.sort(result, new Comparator<Pair<Double, String>>() {
                    @Override
                    public int compare(Pair<Double, String> o1, Pair<Double, String> o2) {
                        return Double.compare(o2.first, o1.first);
                    }
                });

                for (Pair<Double, String> pair : result) {
                    logDebug(LOG_TAG,"getTopPrFromList:doubleList:price:" + pair.first + ":" + pair.second);
                }

                // The list is non-empty here, so this is the maximum candidate.
                Pair<Double, String> pair = result.get(0);
                if (pair != null){
                    return pair;
                }
            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
        return new Pair<>(0.0, "csj");
    }

    /**
     * Returns the largest value among fields declared exactly as primitive double on baseClass,
     * read from adObject. Because it starts from 0, negative values and classes without double
     * fields give 0.
     */
    public static double getMaxPrice(Class<?> baseClass,Object adObject){
        double price = 0;
        if (baseClass != null) {
            try {
                Field[] fields = baseClass.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    // setAccessible lets private price fields be read. Static double fields are
                    // picked up too, since Field.get ignores the object for them.
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type.equals(double.class)) {
                        // Field.get boxes the primitive double, so the cast to Double matches.
                        Double priceFromField = (Double) field.get(adObject);
                        if (priceFromField != null && priceFromField > price){
                            price = priceFromField;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan and returns the largest value found so far.
                e.printStackTrace();
            }
        }
        return price;
    }

    // Returns the topmost superclass below Object, or null for Object itself.
    public static Class<?> getBaseClass(Class<?> cls){
        // Climbs one superclass at a time. For C extends B extends A extends Object, the calls go
        // C, then B, then A, and A is returned.
        if (cls != null && !cls.equals(Object.class)){
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null && !superclass.equals(Object.class)) {
                return getBaseClass(superclass);
            }
            return cls;
        }
        return null;
    }


    /**
     * Returns the last field declared on adObject's runtime class that holds a Bridge. Inherited
     * fields are not scanned. A null adObject or any reflection error gives null or the match
     * found so far.
     */
    public static Bridge findBridge(Object adObject){
        Bridge bridge = null;
        try {
            String cls = adObject.getClass().getName();
            // The class is looked up again by name before its declared fields are read.
            Class<?> objClass = Class.forName(cls);
            Field[] declaredFields = objClass.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                Object object = field.get(adObject);
                // Later matches overwrite earlier ones, so with several Bridge fields the last one
                // in declaration order is used.
                if (object instanceof Bridge) {
                    bridge = (Bridge) object;
                    logWarning(LOG_TAG,"getBridge:" + field.getName() + ":" + object.getClass().getName() + ":" + Bridge.class.getName());
                }
            }
        }
        catch (Throwable throwable){
            throwable.printStackTrace();
        }

        return bridge;
    }

    /**
     * Debug counterpart of logWarning, also gated by the shared flag set in getAdPrice.
     */
    public static void logDebug(String tag,String msg){
        if (logEnabled)
            Log.d(tag,msg);
    }
}
