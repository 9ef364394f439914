/*
 * Converts XML to M by first turning it into JSON with XmlUtil.xml2Json, unwrapping a top-level
 * ipay entry when one is present. It then passes that JSON string and the target Class or Type to
 * XmlUtil.xmlToBean. m2String delegates to XmlUtil.toXml.
 */
package com.prisalia.lib.willcommon.model;

import com.prisalia.lib.willcommon.utils.XmlUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Model的XML转相互转换类;必须与网站协商好，将http_url_key与类属性绑定
 * 
 *
 */
public class XmlModelConvert<M> implements ModelConvert<M> {

	Class<M> modelClass;
	Type typeOfM;

	public XmlModelConvert(Class modelClass) {
		this.modelClass = modelClass;
	}

	public XmlModelConvert(Type typeOfM) {
		this.typeOfM = typeOfM;
	}

	@Override
	public M toModel(String xml) {
		String jsonString = null;

		JSONObject jsonObject = XmlUtil.xml2Json(xml);
		// When the root has an ipay entry, only its contents are mapped, so M must describe the
		// inner fields.
		if (jsonObject.has("ipay")) {
			jsonString = jsonObject.opt("ipay").toString();
			
		} else {
			jsonString = jsonObject.toString();
		}
		
		// The Class takes priority; the Type constructor leaves modelClass null.
		Type type = modelClass == null ? typeOfM : modelClass;
		return XmlUtil.xmlToBean(jsonString, type);
	
	}

	@Override
	public M toModel(Reader reader) {
		String xml = getStreamString(reader);

		return toModel(xml);
	}

	@Override
	public String m2String(M model) {
		return XmlUtil.toXml(model);
	}

	/**
	 * Follows the same reading rule as BaseModelConvert, which this class does not extend: lines
	 * are joined without breaks, and a null reader or an error gives an empty string.
	 */
	protected static String getStreamString(Reader reader) {
		String streamString = "";

		if (reader != null) {
			try {
				BufferedReader bis = new BufferedReader(reader);
				StringBuffer buf = new StringBuffer();
				String s = null;
				while ((s = bis.readLine()) != null) {
					buf.append(s);
				}

				streamString = buf.toString();
			} catch (Exception e) {
				e.printStackTrace();
				streamString = "";
			}
		}

		return streamString;
	}
}
