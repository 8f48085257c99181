// Plain stand-in for the native ISSAC-Web crypto library's JNI facade (com.lormerex.issacweb.IssacWebAPI),
// written from the calls of the in-tree com.lormerex.issacweb wrappers. The app forces its no-encryption
// mode, so no job reaches these. Base64, byte allocation, random bytes and the default hash are done by the
// JDK; every other member throws UnsupportedOperationException naming itself (no cipher is provided).
package com.lormerex.issacweb;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public class IssacWebAPI {
	public static byte[] Base64Decode(String a) { return Base64.getDecoder().decode(a); }
	public static String Base64Encode(byte[] a, int b) { return Base64.getEncoder().encodeToString(Arrays.copyOf(a, b)); }
	public static byte[] ByteAlloc(int a) { return new byte[a]; }
	public static byte[] CertCreate() { throw new UnsupportedOperationException("IssacWebAPI.CertCreate"); }
	public static int CertDelete(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.CertDelete"); }
	public static String CertGetInfo(byte[] a, int b) { throw new UnsupportedOperationException("IssacWebAPI.CertGetInfo"); }
	public static int CertRead(byte[] a, byte[] b, int c) { throw new UnsupportedOperationException("IssacWebAPI.CertRead"); }
	public static String change_issacweb_publickey(String a) { throw new UnsupportedOperationException("IssacWebAPI.change_issacweb_publickey"); }
	public static int ChangeCertFormatFromPFX(byte[] a, byte[] b, byte[] c, String d) { throw new UnsupportedOperationException("IssacWebAPI.ChangeCertFormatFromPFX"); }
	public static int CheckVID(byte[] a, byte[] b, byte[] c) { throw new UnsupportedOperationException("IssacWebAPI.CheckVID"); }
	public static byte[] Decrypt(byte[] a, int b, byte[] c, int d, int e) { throw new UnsupportedOperationException("IssacWebAPI.Decrypt"); }
	public static byte[] DecryptEx(byte[] a, int b, byte[] c, int d, int e, int f, byte[] g, int h, int i) { throw new UnsupportedOperationException("IssacWebAPI.DecryptEx"); }
	public static byte[] DecryptExBin(byte[] a, int b, byte[] c, int d, int e, int f, byte[] g, int h, int i) { throw new UnsupportedOperationException("IssacWebAPI.DecryptExBin"); }
	public static byte[] Encrypt(byte[] a, int b, byte[] c, int d, int e) { throw new UnsupportedOperationException("IssacWebAPI.Encrypt"); }
	public static byte[] EncryptEx(byte[] a, int b, byte[] c, int d, int e, int f, byte[] g, int h, int i) { throw new UnsupportedOperationException("IssacWebAPI.EncryptEx"); }
	public static byte[] EncryptExBin(byte[] a, int b, byte[] c, int d, int e, int f, byte[] g, int h, int i) { throw new UnsupportedOperationException("IssacWebAPI.EncryptExBin"); }
	public static int ExportCnKsToPFX(byte[] a, String b, byte[] c, byte[] d, byte[] e, byte[] f, byte[][] g, int h) { throw new UnsupportedOperationException("IssacWebAPI.ExportCnKsToPFX"); }
	public static int GenerateKeyPairWithDSA(byte[] a, byte[] b, String c) { throw new UnsupportedOperationException("IssacWebAPI.GenerateKeyPairWithDSA"); }
	public static int GenerateKeyPairWithRSA(byte[] a, byte[] b) { throw new UnsupportedOperationException("IssacWebAPI.GenerateKeyPairWithRSA"); }
	public static byte[] GenerateRandom(int a) { byte[] r = new byte[a]; new SecureRandom().nextBytes(r); return r; }
	public static int GenerateRSAKeyPair(byte[] a, byte[] b, int c) { throw new UnsupportedOperationException("IssacWebAPI.GenerateRSAKeyPair"); }
	public static String GetCertFromMemory(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetCertFromMemory"); }
	// The wrappers call this with algorithm 0 (the default); the stand-in takes SHA-256 for it.
	public static byte[] GetHashValue(byte[] a, int b, int c) throws Exception { return MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(a, b)); }
	public static byte[] GetHashValueEx(byte[] a, int b, int c) { throw new UnsupportedOperationException("IssacWebAPI.GetHashValueEx"); }
	public static String GetPrvkeyFromMemory(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetPrvkeyFromMemory"); }
	public static String GetRandNumFromPrvkey(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetRandNumFromPrvkey"); }
	public static String GetReadableCert(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetReadableCert"); }
	public static String GetReadablePrvKey(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetReadablePrvKey"); }
	public static String GetReadablePrvKeyDSA(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetReadablePrvKeyDSA"); }
	public static String GetReadablePubKey(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetReadablePubKey"); }
	public static String GetReadablePubKeyDSA(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.GetReadablePubKeyDSA"); }
	public static String GetVersion() { throw new UnsupportedOperationException("IssacWebAPI.GetVersion"); }
	public static byte[] HybridDecryptEx(byte[] a, byte[] b, int c) { throw new UnsupportedOperationException("IssacWebAPI.HybridDecryptEx"); }
	public static byte[] HybridEncrypt(byte[] a, int b, byte[] c, int d, int e) { throw new UnsupportedOperationException("IssacWebAPI.HybridEncrypt"); }
	public static String HybridEncryptEx(byte[] a, int b, byte[] c, int d, byte[] e, int f, int g) { throw new UnsupportedOperationException("IssacWebAPI.HybridEncryptEx"); }
	public static String HybridStdEncrypt(byte[] a, int b, byte[] c, int d, byte[] e, int f, int g) { throw new UnsupportedOperationException("IssacWebAPI.HybridStdEncrypt"); }
	public static int ImportCnKsFromPFX(byte[] a, byte[] b, byte[] c, byte[] d, byte[][] e, int f, byte[] g, String h) { throw new UnsupportedOperationException("IssacWebAPI.ImportCnKsFromPFX"); }
	public static byte[] issacweb_RSA_Encrypt(byte[] a, String b, int c) { throw new UnsupportedOperationException("IssacWebAPI.issacweb_RSA_Encrypt"); }
	public static String MakeResponse(String a, int b, byte[] c, byte[] d) { throw new UnsupportedOperationException("IssacWebAPI.MakeResponse"); }
	public static byte[] PrvkeyCreate() { throw new UnsupportedOperationException("IssacWebAPI.PrvkeyCreate"); }
	public static int PrvkeyDelete(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.PrvkeyDelete"); }
	public static int PrvkeyRead(byte[] a, byte[] b, int c, String d) { throw new UnsupportedOperationException("IssacWebAPI.PrvkeyRead"); }
	public static byte[] PrvkeyStringCreate() { throw new UnsupportedOperationException("IssacWebAPI.PrvkeyStringCreate"); }
	public static byte[] PrvkeyWrite(byte[] a, String b) { throw new UnsupportedOperationException("IssacWebAPI.PrvkeyWrite"); }
	public static int PubkeyDelete(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.PubkeyDelete"); }
	public static byte[] PubkeyStringCreate() { throw new UnsupportedOperationException("IssacWebAPI.PubkeyStringCreate"); }
	public static String PublickeyCreate(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.PublickeyCreate"); }
	public static byte[] PublickeyCreatefromNull() { throw new UnsupportedOperationException("IssacWebAPI.PublickeyCreatefromNull"); }
	public static int ReadCertFile(byte[] a, String b) { throw new UnsupportedOperationException("IssacWebAPI.ReadCertFile"); }
	public static int ReadPrvkeyFile(byte[] a, String b, String c) { throw new UnsupportedOperationException("IssacWebAPI.ReadPrvkeyFile"); }
	public static int WriteCertFile(String a, byte[] b) { throw new UnsupportedOperationException("IssacWebAPI.WriteCertFile"); }
	public static int WritePrvkeyFile(String a, byte[] b, String c) { throw new UnsupportedOperationException("IssacWebAPI.WritePrvkeyFile"); }
	public static String WriteToPublicKeyInfo(byte[] a) { throw new UnsupportedOperationException("IssacWebAPI.WriteToPublicKeyInfo"); }
}
