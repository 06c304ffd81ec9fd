/*
 * Static helpers: resource ids looked up by name, reflection-based mapping between beans and
 * JsonObject2 trees, a reflective static call, analytics sending, and reading a JSON map stored in
 * an APK's signing block. parseJsonToBean and beanToJson walk declared fields, honour FieldAlias
 * names and recurse into nested objects and lists. readJsonMap goes through readChannelFromApk,
 * which has readSigningBlockPairs find the block via the ZIP end-of-central-directory record and
 * splitSigningBlock cut it into id-keyed value buffers.
 */
package app.pay;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import selnevik.request.FieldAlias;
import com.obvalia.utils.Logger2;

import app.apk.signing.ApkSigningException;
import app.apk.signing.Pair;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonObject2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  工具类
 *
 */
public class AppUtils {
	public static String primaryKey;
	public static String secondaryKey;
	public static String tertiaryKey;
	public static String fourthString;

	public static int getColorId(Context context, String colorName) {
		if (colorName != null && context != null) {
			return getResourceId(context, "color", colorName);
		} else {
			return -1;
		}
	}

	/**
	 * Resources.getIdentifier searches the app's own package and yields 0 for an unknown name, so
	 * -1 here means only a null context or type.
	 */
	public static int getResourceId(Context context, String type, String colorName) {
		return (context != null && type != null) ? context.getResources()
				.getIdentifier(colorName, type, context.getPackageName()) : -1;
	}

	/**
	 * Joins the entries as key=value with single spaces in iteration order, e.g. {a=1, b=2} gives
	 * "a=1 b=2", and puts the text into paramsMap as index 1, key "param1" when flag is true, else
	 * index 2, key "param2". An empty map adds nothing, and paramsMap itself is returned.
	 */
	public static ParamMap putParams(Map<String, String> extraParams, ParamMap paramsMap, boolean flag) {
		if (extraParams.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = extraParams.entrySet().iterator();
			int paramCount = 0;
			StringBuilder sb = new StringBuilder();
			while (iterator.hasNext()) {
				paramCount++;
				Map.Entry<String, String> item = iterator.next();
				sb.append(item.getKey()).append("=").append(item.getValue());
				if (paramCount < extraParams.size()) {
					sb.append(" ");
				}
			}
			paramsMap.put(flag ? 1 : 2, flag ? "param1" : "param2", sb.toString());
		}
		return paramsMap;
	}

	/**
	 * 设置字段值
	 * @param f 字段信息
	 * @param value 字段值
	 */
	public static void setFieldValue(Object bean, Field f, Object value) {
		// Builds the setter name by upper-casing the first letter, e.g. field userId gives
		// setUserId. Only a missing setter falls back to assigning the field directly, and any
		// failure there is dropped.
		String setterName = "set" + f.getName().substring(0, 1).toUpperCase(Locale.getDefault()) + f.getName().substring(1);
		try {
			Method setter = bean.getClass().getMethod(setterName, new Class[]{f.getType()});
			setter.setAccessible(true);
			setter.invoke(bean, new Object[]{value});
		} catch (IllegalArgumentException e) {
			// Raised when value doesn't fit the parameter, such as a String or null for an int;
			// the field keeps its old value and the failure is only logged.
			Logger2.debug("SelneVik", "method [" + setterName + "] illegal argument:" + value + "," + e.getMessage());
		} catch (NoSuchMethodException e) {
			try {
				f.set(bean, value);
			} catch (Exception ee) {
				//nothing
			}
		} catch (IllegalAccessException e) {
			Logger2.debug("SelneVik", "method [" + setterName + "] illegal access:" + value + "," + e.getMessage());
		} catch (InvocationTargetException e) {
			Logger2.debug("SelneVik", "method [" + setterName + "] invocation target:" + value + "," + e.getMessage());
		}
	}

	/**
	 * Json 转换为对象
	 * @param clazz 对象类型
	 * @param json Json 数据
	 */
	public static <T> T parseJsonToBean(Class<T> clazz, JsonObject2 json) {
		// Returns null only if clazz can't be instantiated. Once created, the bean is returned
		// even when a later field throws, with earlier fields set and the rest at their defaults.
		T bean = null;
		try {
			bean = clazz.newInstance();
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				Class<?> fieldClazz = f.getType(); //变量类型
				String fieldName = f.getName(); //变量名字
				// An alias replaces the field name as the JSON key.
				FieldAlias requestParamKeyAlias = f.getAnnotation(FieldAlias.class);
				if (requestParamKeyAlias != null) {
					fieldName = requestParamKeyAlias.value();
				}
				// Branches run in order: primitive, List, String, then any other type as a nested
				// object. With a null json none match, and a default bean is returned.
				if (json != null && fieldClazz.isPrimitive()) {
					setFieldValue(bean, f, json.opt(fieldName));
				} else if (json != null && List.class.isAssignableFrom(f.getType())) {
					JsonArray jjs = json.optArray(fieldName);
					// A missing or empty array leaves the field untouched rather than assigning an
					// empty list.
					if (jjs == null || jjs.values.size() <= 0) {
						continue;
					}
					List<Object> listItem = new ArrayList<Object>();
					// The element class comes from the declared generic type, e.g. List<Item>
					// gives Item.
					Class<?> listClazz = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
					for (int index = 0; index < jjs.values.size(); index++) {

						// Strings are kept as they are, other elements are parsed as listClazz
						// beans from the element's object, and null items are dropped, so the list
						// can be shorter than the array.
						Object item = JsonObject2.NULL.equals(json.opt(fieldName)) ? null : json.optArray(fieldName).opt(index);
						if (item != null) {
							if (item instanceof String || item.getClass().isPrimitive()) {
								listItem.add(item);
							} else {
								listItem.add(parseJsonToBean(listClazz, json.optArray(fieldName).optObject(index)));
							}
						}
					}
					setFieldValue(bean, f, listItem);
				} else if (json != null && fieldClazz == String.class) {
					//处理String类型
					setFieldValue(bean, f, json.opt(fieldName));
				} else if (json != null && !JsonObject2.NULL.equals(json.opt(fieldName))) {
					//处理根据类型记录
					Object item = parseJsonToBean(fieldClazz, json.optObject(fieldName));
					// Assigns the bean parsed recursively from json.optObject; a key holding JSON
					// null skips this branch, so the field keeps its default.
					setFieldValue(bean, f, item);
				}

			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return bean;
	}

	public static <T> T parseJsonStringToBean(Class<T> clazz, String result) {
		JsonObject2 jso = null;
		try {
			jso = new JsonObject2(result);
		} catch (JsonException ignored) {
			Logger2.debug("SelneVik", "method jsonObject" + ignored.getMessage());
			return null;
		}
		return parseJsonToBean(clazz, jso);
	}

	/**
	 * 调用静态方法
	 * @param cl 类名
	 */
	public static Object invokeStaticMethod(String cl, String method, Class<?>[] argsClass, Object... args) {

		// Any failure, from loading the class to the invocation itself, yields null instead of an
		// exception.
		try {
			//得到“类”对象
			Class<?> objectClass = Class.forName(cl);

			boolean hasMethod = false;
			try {
				// The call happens only if clazz declares a method with this name. getMethod then
				// still needs a public one whose parameter types equal argsClass.
				Method[] declaredMethods = objectClass.getDeclaredMethods();
				for (Method methodEntity : declaredMethods) {
					if (method.equals(methodEntity.getName())) {
						hasMethod = true;
						break;
					}
				}
			} catch (Exception ignored) {
				//nothing
			}
			if (hasMethod) {
				Method me = objectClass.getMethod(method, argsClass);
				// Method.invoke ignores the receiver for static methods. For an instance method
				// this call throws, and null is returned.
				return me.invoke(objectClass, args);
			} else {
				return null;
			}
		} catch (Exception ignored) {
			//nothing
		}
		return null;
	}

	/**
	 * 类转Json
	 * @param jsO Json 对象
	 * @param val 字段值
	 */
	public static String beanToJson(JsonObject2 jsO, Object val) {
		// Fills jsO in place and returns its text. An exception, including one from a null val, is
		// logged, and the keys added so far are kept.
		try {
			Class<?> clazz = val.getClass();
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				Object fv = f.get(val);
				Class<?> fieldClazz = f.getType(); //变量类型
				String fieldName = f.getName(); //变量名字
				if (fieldName.endsWith("$change")) {
					continue;
				}
				if (fieldName.endsWith("serialVersionUID")
						|| fv == null) {
					continue;
				}

				FieldAlias requestParamKeyAlias = f.getAnnotation(FieldAlias.class);
				if (requestParamKeyAlias != null) {
					fieldName = requestParamKeyAlias.value();
				}
				if (fieldClazz.isPrimitive()) {
					jsO.put(fieldName, fv);
				} else if (fieldClazz == List.class) {
					// Only fields declared exactly as List reach here; an ArrayList field takes
					// the nested-object branch. Each element becomes its own recursively filled
					// JsonObject2, in list order.
					List<Object> fv2 = (List<Object>) fv;
					JsonArray array = new JsonArray();
					for (int index = 0; index < fv2.size(); index++) {
						JsonObject2 item = new JsonObject2();
						beanToJson(item, fv2.get(index));
						array.values.add(item);
					}
					jsO.put(fieldName, array);
				} else if (fieldClazz == String.class) {
					jsO.put(fieldName, fv);
				} else {
					JsonObject2 item = new JsonObject2();
					beanToJson(item, fv);
					jsO.put(fieldName, item);
				}

			}
		} catch (Exception e) {
			Logger2.error("SelneVik", e.getMessage());
		}
		return jsO.toString();
	}

	public static Map<String, String> readJsonMap(File file) {
		try {
			// Returns null if no channel text exists or it isn't valid JSON. Values are stored
			// through toString, e.g. {"a":1} maps a to "1".
			String jsonString = readChannelFromApk(file);
			if (jsonString == null) {
				return null;
			}
			JsonObject2 jsonObject2 = new JsonObject2(jsonString);
			Iterator<?> keys = jsonObject2.keys();
			Map<String, String> maps = new HashMap<String, String>();
			while (keys.hasNext()) {
				Object key = keys.next();
				maps.put(key.toString(), jsonObject2.get(key.toString()).toString());
			}
			return maps;
		} catch (JsonException exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取渠道信息
	 * @param file 文件
	 */
	public static String readChannelFromApk(File file) {

		// An I/O or signing-block error leaves paramsMap null, so null is returned rather than
		// thrown; the channel and file are closed on every path.
		RandomAccessFile raf = null;
		FileChannel channel = null;
		Map<Integer, ByteBuffer> paramsMap = null;
		try {
			raf = new RandomAccessFile(file, "r");
			channel = raf.getChannel();
			Pair<ByteBuffer, Long> signingBlockPair = readSigningBlockPairs(channel);
			ByteBuffer apkSigningBlock = signingBlockPair.first;
			paramsMap = splitSigningBlock(apkSigningBlock);
		} catch (IOException | ApkSigningException ignored) {
			// nothing
		} finally {
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException ignored) {
					// nothing
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException ignored) {
					// nothing
				}
			}
		}

		byte[] value = null;
		if (paramsMap != null) {
			// Reads the entry with id 0x71777777. The value is a slice sharing the block's backing
			// array, so its bytes run from arrayOffset + position to arrayOffset + limit.
			ByteBuffer byteBuffer = paramsMap.get(0x71777777);
			if (byteBuffer != null) {
				byte[] buffer = byteBuffer.array();
				value = Arrays.copyOfRange(buffer, byteBuffer.arrayOffset() + byteBuffer.position(),
						byteBuffer.arrayOffset() + byteBuffer.limit());
			}
		}

		String result = null;
		try {
			if (value != null) {
				result = new String(value, "UTF-8");
			}

		} catch (UnsupportedEncodingException ignored) {
			ignored.printStackTrace();
		}
		return result;
	}

	public static int getLayoutId(Context context, String layoutName) {
		if (layoutName != null && context != null) {
			return getResourceId(context, "layout", layoutName);
		} else {
			return -1;
		}
	}

	public static int getViewId(Context context, String viewName) {
		if (viewName != null && context != null) {
			return getResourceId(context, "id", viewName);
		} else {
			return -1;
		}
	}

	public static int getStyleId(Context context, String styleName) {
		if (styleName != null && context != null) {
			return getResourceId(context, "style", styleName);
		} else {
			return -1;
		}
	}

	/**
	 * 读取签名信息
	 * @param channel 数据
	 */
	public static Pair<ByteBuffer, Long> readSigningBlockPairs(FileChannel channel) throws ApkSigningException, IOException {
		ByteBuffer buffer;

		// The EOCD record is 22 bytes before its comment, with the signature at offset 0 and the
		// comment length at offset 20. The signing-block footer is 24 bytes: an 8-byte size, then
		// two 8-byte magic words.
		final int ZIP_EOCD_REC_MIN_SIZE = 22;
		final int ZIP_EOCD_REC_SIG = 0x06054b50;
		final int ZIP_EOCD_SENTIVE_LEN_OFF = 20;
		final long FOOTER_SIZE = 24L;
		final int MAGIC_OFF = 8;
		final int SIZE_OFF = 0;
		final long MAGIC_L = 0x20676953204b5041L;
		final long MAGIC_H = 0x3234206b636f6c42L;

		//we get the footer length
		long currentFileLength = channel.size();
		if (currentFileLength < ZIP_EOCD_REC_MIN_SIZE) {
			throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
		}

		long originalAPKLength = 0L;
		// eocdOffset is where the record starts when the comment is empty. Comments are at most
		// 0xFFFF bytes, so the scan goes back no further than that, and never before the start of
		// the file.
		long eocdOffset = currentFileLength - ZIP_EOCD_REC_MIN_SIZE;
		long u16MaxValue = 0xFFFFL;
		long eocdWindowMinSize = Math.min(eocdOffset, u16MaxValue);

		//let's look for short footer at end of zip.
		for (long footStartAt = 0; footStartAt <= eocdWindowMinSize; footStartAt++) {
			// footStartAt is the comment length that would place the record here. For example, a
			// 100-byte file tries offsets 78, 77 and so on down to 0.
			long footOffset = eocdOffset - footStartAt;
			buffer = ByteBuffer.allocate(4);
			channel.position(footOffset);
			channel.read(buffer);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			if (buffer.getInt(0) != ZIP_EOCD_REC_SIG) {
				continue;
			}
			byte b_zip_ceocd_length[] = new byte[2];
			buffer = ByteBuffer.allocate(b_zip_ceocd_length.length);
			channel.position(footOffset + ZIP_EOCD_SENTIVE_LEN_OFF);
			channel.read(buffer);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			short finalFootLength = buffer.getShort(0);
			// A candidate counts only when its stored comment length equals the bytes after the
			// record, which skips signature bytes lying inside a comment.
			if (finalFootLength == footStartAt) {
				//找到短的 footer
				//let's try full footer scanning .
				int footerOffsetMagic = 4;
				ByteBuffer footOffsetBuffer = ByteBuffer.allocate(footerOffsetMagic);
				footOffsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
				// For comment length n, the central-directory offset field is at size − n − 6,
				// which is offset 16 of the record.
				long offsetMagic = channel.size() - //full file size
						finalFootLength - // zip comment size
						6; // sizeof field and signature
				channel.position(offsetMagic);
				channel.read(footOffsetBuffer);
				long cdSizeOff = footOffsetBuffer.getInt(0);
				if (cdSizeOff < 32) {
					throw new ApkSigningException("APK too small for APK Signing Block. ZIP Central Directory offset: " + cdSizeOff);
				}

				long fullOffsetMagic = cdSizeOff - FOOTER_SIZE;
				channel.position(fullOffsetMagic);

				buffer = ByteBuffer.allocate((int) FOOTER_SIZE);
				channel.read(buffer);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				long footerL = buffer.getLong(MAGIC_OFF);
				long footerH = buffer.getLong(MAGIC_OFF + 8);
				if (footerL != MAGIC_L || footerH != MAGIC_H) {
					throw new ApkSigningException("No APK Signing Block before ZIP Central Directory");
				}
				long blockSizeMin = FOOTER_SIZE;
				// blockSize excludes the leading 8-byte size field, so 8 + blockSize must fit in
				// an int.
				long blockSizeMax = 0x7fffffff - 8;

				long blockSize = buffer.getLong(SIZE_OFF);
				if (blockSize < blockSizeMin || blockSize > blockSizeMax) {
					throw new ApkSigningException("APK Signing Block size out of range: " + blockSize);
				}

				originalAPKLength = cdSizeOff;
				// For example, a central directory at 4096 and a blockSize of 1000 give length
				// 1008 and a block starting at 3088, whose first 8 bytes must repeat 1000.
				final int length = (int) (8 + blockSize);
				final long position = originalAPKLength - length;
				if (position < 0) {
					throw new ApkSigningException(
							"APK Signing Block offset out of range: " + position);
				}

				channel.position(position);
				buffer = ByteBuffer.allocate(length);
				channel.read(buffer);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				long lengthOfBlockCopy = buffer.getLong(SIZE_OFF);
				if (lengthOfBlockCopy != blockSize) {
					throw new ApkSigningException(
							"APK Signing Block sizes in header and footer do not match: "
									+ lengthOfBlockCopy + " vs " + blockSize);
				}

				// The little-endian buffer holds the whole block, both size fields and the footer
				// included, with its position left at the end by the read. The Long is the block's
				// file offset.
				return new Pair<>(buffer, position);
			}
		}
		throw new IOException("ZIP End of Central Directory (EOCD) record not found");
	}

	/**
	 * 获取V2协议中的渠道信息
	 * @param apkSigningBlock 渠道信息签名
	 */
	public static Map<Integer, ByteBuffer> splitSigningBlock(ByteBuffer apkSigningBlock)
			throws ApkSigningException {
		if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
		}

		final int SIGNING_BLOCK_FOOTER_LENGTH = 24;
		// Entries lie between the 8-byte size field and the 24-byte footer, e.g. from 8 to 984 for
		// a 1008-byte block. The bounds come from capacity, not from the current position.
		int start = 8;
		int end = apkSigningBlock.capacity() - SIGNING_BLOCK_FOOTER_LENGTH;
		if (end < start) {
			throw new IllegalArgumentException("end < start: " + end + " < " + start);
		}
		int capacity = apkSigningBlock.capacity();
		if (end > apkSigningBlock.capacity()) {
			throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
		}
		int originalLimit = apkSigningBlock.limit();
		int originalPosition = apkSigningBlock.position();
		try {
			// The slice shares the block's content. Position and limit are restored in finally,
			// even when an entry is rejected.
			apkSigningBlock.position(0);
			apkSigningBlock.limit(end);
			apkSigningBlock.position(start);
			ByteBuffer pairs = apkSigningBlock.slice();
			pairs.order(apkSigningBlock.order());

			Map<Integer, ByteBuffer> paramsMap = new LinkedHashMap<>();
			int pairIndex = 0;
			while (pairs.hasRemaining()) {
				pairIndex++;
				if (pairs.remaining() < 8) {
					throw new ApkSigningException(
							"Insufficient data to read size of APK Signing Block entry #"
									+ pairIndex);
				}
				// An entry is an 8-byte length, then a 4-byte id and the value, so a length below
				// 4 can't hold the id.
				long pairSize = pairs.getLong();
				if (pairSize < 4 || pairSize > Integer.MAX_VALUE) {
					throw new ApkSigningException(
							"APK Signing Block entry #" + pairIndex
									+ " size out of range: " + pairSize);
				}
				// Taken before the id is read, so the loop resumes after the whole entry.
				int nextEntryPos = pairs.position() + (int) pairSize;
				if ((int) pairSize > pairs.remaining()) {
					throw new ApkSigningException(
							"APK Signing Block entry #" + pairIndex
									+ " size out of range: " + pairSize
									+ ", available: "
									+ pairs.remaining());
				}
				//id  pairSize = 4 + entryValue.limit() - entryValue.position();
				int id = pairs.getInt();

				pairSize -= 4;
				if (pairSize < 0) {
					throw new IllegalArgumentException("size: " + pairSize);
				}
				int oldLimit = pairs.limit();
				int newPosition = pairs.position() + (int) pairSize;
				if (newPosition < pairs.position() || newPosition > oldLimit) {
					throw new BufferUnderflowException();
				}
				// The limit is narrowed only to cut the value slice and is reset in finally, so
				// later entries still see the rest of the block.
				pairs.limit(newPosition);
				try {
					ByteBuffer value = pairs.slice();
					value.order(pairs.order());
					pairs.position(newPosition);
					paramsMap.put(id, value);
				} finally {
					pairs.limit(oldLimit);
				}
				pairs.position(nextEntryPos);
			}
			return paramsMap;
		} finally {
			apkSigningBlock.position(0);
			apkSigningBlock.limit(originalLimit);
			apkSigningBlock.position(originalPosition);
		}
	}

	/**
	 * 发送数据
	 * @param event 事件
	 * @param label 事件
	 * @param params 其它参数
	 */
	public static void trackEvent10(String event, String label, ParamMap params) {
		AnalyticsTracker analyticstracker = AnalyticsTracker.getInstance();
		analyticstracker.trackEvent(event, label, "", 0, params);
	}

	/**
	 * The map's entries go out joined as one "param1" text, see putParams.
	 */
	public static void trackEvent10(String event, String label, Map<String, String> params) {
		trackEvent10(event, label, putParams(params, new ParamMap(), true));
	}

}
