/*
 * Contract by which each config bean parses its own remote config JSON.
 */
package com.alnolix.snaplab.abtest.bean;

import org.json.JSONObject;

public interface IConfigBean {

    void readConfig(JSONObject object);
}
