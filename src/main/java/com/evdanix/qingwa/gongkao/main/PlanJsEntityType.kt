/*
 * Gson type token used to parse page messages into JsEntity.
 */
package com.evdanix.qingwa.gongkao.main

import com.evdanix.qwcore.webview.model.JsEntity
import com.google.gson.reflect.TypeToken

class PlanJsEntityType : TypeToken<JsEntity>()
