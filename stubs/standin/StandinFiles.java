/*
 * Stand-in for the files of the game hall's file host static.example (part of the GameHallServer stand-in):
 * makes, from a catalog entry, the bytes served for an APK (seeded pseudo-random bytes of the catalog size),
 * an icon or banner (a solid-colour PNG), a page (small HTML) or a big-game package (.pipa zip with an
 * encrypted config, a data zip, icon.png and application.apk, less what the catalog's variant omits).
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.mireto.mobile.gamehall.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Builds each served file on request from its catalog entry rather than reading stored files, so
 * the bytes depend only on that entry: the same key always yields the same APK bytes and icon
 * colour, and a .pipa is zipped twice so that its application.apk can be resized to bring the
 * whole archive to the catalog size, with that entry never below 1000 bytes.
 */
final class StandinFiles {

	private StandinFiles() {
	}

	/** spec: {kind: apk|pipa|icon|thumb|html, key, title, size, game, variant} */
	static byte[] make(JSONObject spec, File pipaRoot) {
		String kind = spec.getString("kind");
		String key = spec.getString("key");
		try {
			if (kind.equals("apk")) {
				return random(key, spec.getIntValue("size"));
			} else if (kind.equals("icon")) {
				return png(key, 72, 72);
			} else if (kind.equals("thumb")) {
				return png(key, 350, 130);
			} else if (kind.equals("html")) {
				String title = spec.getString("title");
				return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head>\n<body><h1>" + title + "</h1></body></html>\n").getBytes(StandardCharsets.UTF_8);
			} else if (kind.equals("pipa")) {
				return pipa(spec.getJSONObject("game"), spec.getJSONObject("variant"), spec.getIntValue("size"), pipaRoot);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot make " + key, e);
		}
		throw new IllegalArgumentException(kind);
	}

	static byte[] random(String seed, int size) {
		byte[] bytes = new byte[Math.max(0, size)];
		new Random(seed.hashCode()).nextBytes(bytes);
		return bytes;
	}

	/** A w x h PNG of one colour, taken from the key. */
	static byte[] png(String key, int w, int h) throws IOException {
		int hash = key.hashCode() * 31 + 7;
		byte r = (byte) (40 + (hash & 0xb0)), g = (byte) (40 + ((hash >> 8) & 0xb0)), b = (byte) (40 + ((hash >> 16) & 0xb0));
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + x * 3] = r;
			row[2 + x * 3] = g;
			row[3 + x * 3] = b;
		}
		for (int y = 0; y < h; y++) {
			z.write(row);
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bit RGB
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/**
	 * The .pipa of a game, exactly size bytes long (application.apk takes up the rest); the variant may
	 * set the config's version or omit one entry.
	 */
	static byte[] pipa(JSONObject game, JSONObject variant, int size, File pipaRoot) throws Exception {
		String pkg = game.getString("apkpackage");
		JSONObject datato = new JSONObject(true);
		datato.put("copyPath", pipaRoot.getAbsolutePath() + "/" + pkg + "/");
		JSONObject config = new JSONObject(true);
		config.put("version", variant.containsKey("version") ? variant.getString("version") : "10");
		config.put("datato", datato);
		byte[] sealed = sealConfig(config.toJSONString().getBytes(StandardCharsets.UTF_8));

		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ZipOutputStream dz = new ZipOutputStream(data);
		put(dz, "assets/readme.txt", (game.getString("game_name") + " " + game.getString("app_version_name") + "\n")
				.getBytes(StandardCharsets.UTF_8));
		put(dz, "assets/levels/level1.dat", random(pkg + "/level1", 3000));
		put(dz, "assets/levels/level2.dat", random(pkg + "/level2", 5000));
		put(dz, "obb/main.obb", random(pkg + "/obb", 20000));
		dz.close();

		String omit = variant.getString("omit");
		byte[] icon = png("g" + game.get("id"), 72, 72);
		int apk = 1000;
		byte[] pipa = pipaZip(omit, sealed, data.toByteArray(), icon, random(pkg, apk));
		apk = Math.max(1000, apk + size - pipa.length);
		return pipaZip(omit, sealed, data.toByteArray(), icon, random(pkg, apk));
	}

	private static byte[] pipaZip(String omit, byte[] config, byte[] data, byte[] icon, byte[] apk) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(out);
		String[] names = { "config", "data", "icon.png", "application.apk" };
		byte[][] contents = { config, data, icon, apk };
		for (int i = 0; i < names.length; i++) {
			if (!names[i].equals(omit)) {
				put(z, names[i], contents[i]);
			}
		}
		z.close();
		return out.toByteArray();
	}

	/** A stored (uncompressed) entry, with sizes and CRC in its local header. */
	private static void put(ZipOutputStream z, String name, byte[] content) throws IOException {
		ZipEntry e = new ZipEntry(name);
		e.setMethod(ZipEntry.STORED);
		e.setSize(content.length);
		e.setCompressedSize(content.length);
		CRC32 crc = new CRC32();
		crc.update(content);
		e.setCrc(crc.getValue());
		z.putNextEntry(e);
		z.write(content);
		z.closeEntry();
	}

	/**
	 * DES-encrypts the config with the app's pass as PipaInstall.desCrypto does, then moves the first 32
	 * bytes to the end: PipaInstall.readConfigToString moves the last 32 to the front before it decrypts.
	 */
	static byte[] sealConfig(byte[] json) throws Exception {
		DESKeySpec spec = new DESKeySpec(Constant.DES_PASS.getBytes());
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		byte[] e = cipher.doFinal(json);
		byte[] f = new byte[e.length];
		System.arraycopy(e, 32, f, 0, e.length - 32);
		System.arraycopy(e, 0, f, e.length - 32, 32);
		return f;
	}
}
