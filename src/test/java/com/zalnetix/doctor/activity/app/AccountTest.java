package com.zalnetix.doctor.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.common.WaitReplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgotten and changed password, the review screen, and the rules of their forms. */
public class AccountTest extends AppTestBase {
    /**
     * Fields come as pairs of view id and text, e.g. (R.id.loginUserName, "zhangwei"). Fields not
     * named keep their earlier text, which is why the form tests below change one field per call
     * to step from one check to the next. The toast queue is cleared first, so the returned text
     * comes from this click, or is null when the click showed none.
     */
    private static String submit(Activity a, int button, Object... fields) {
        ShadowToast.reset();
        for (int i = 0; i < fields.length; i += 2)
            ((TextView) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        a.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns null when the login screen finished without showing a toast, which the tests read as
     * a successful login.
     */
    private static String logIn(LoginActivity a, String name, String pass) throws Exception {
        submit(a, R.id.quick_login, R.id.loginUserName, name, R.id.loginPassword, pass);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static String smsCode(Activity a, int phoneField, int button, String phone) throws Exception {
        submit(a, button, phoneField, phone);
        waitFor(() -> !a.findViewById(button).isEnabled());
        return backend.smsCode(phone);
    }

    @Test
    public void logsInWithTheSeededAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        assertNull(logIn(login, "zhangwei", "123456"));
        assertEquals(MainActivity.class.getName(), next(login));
        // The login stores the seeded doctor's ids, the same ones the base class's login() writes.
        assertEquals("1", WdfApplication.getDoctorId());
        assertEquals("3687", WdfApplication.getHospitalId());
    }

    @Test
    public void loginResultCodesShowTheirMessages() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        assertEquals("帐号错误，请重新输入！", logIn(login, "nobody", "123456"));
        assertEquals("密码错误，请重新输入！", logIn(login, "13800138000", "654321"));
        backend.doctor("zhangwei").put("status", 0);
        assertEquals("正在审核中！", logIn(login, "zhangwei", "123456"));
        // None of the three closes the screen or leaves a stored login.
        assertFalse(login.isFinishing());
        assertFalse(WdfApplication.hasLogin());
    }

    @Test
    public void loginFormAsksForEachField() {
        LoginActivity login = start(LoginActivity.class);
        // With every field empty only the first check is reported; typing the user name moves the
        // error on to the password.
        assertEquals("请输入手机号或用户名", submit(login, R.id.quick_login));
        assertEquals("请输入登录密码", submit(login, R.id.quick_login, R.id.loginUserName, "zhangwei"));
    }

    @Test
    public void replyThatIsNotJsonFailsTheLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // withServerAnswering points the app at a server that answers every request with this
        // HTML, so the reply can't be parsed and the login must fail with the generic message.
        withServerAnswering("<html>维护中</html>", () -> assertEquals("登录失败！", logIn(login, "zhangwei", "123456")));
        assertFalse(WdfApplication.hasLogin());
    }

    /** Fills the three registration screens with this code and submits them; the last screen, once the reply is shown. */
    private static CertificateInfoActivity register(RegisterActivity register, String code) throws Exception {
        // Each screen's successor is started from the intent it launched, so whatever the earlier
        // screens put into that intent reaches the last one.
        submit(register, R.id.register_update_info, R.id.registerUserName, "liuyang", R.id.registerPassword, "abc123",
                R.id.registerCheckCode, code);
        UpdateInfoActivity info = start(UpdateInfoActivity.class, shadowOf(register).getNextStartedActivity());
        submit(info, R.id.register_update_certificate, R.id.registerRealName, "刘洋", R.id.registerHospital, "仁和医院",
                R.id.registerOffice, "儿科", R.id.registerPosition, "主治医师");
        CertificateInfoActivity certificate = start(CertificateInfoActivity.class, shadowOf(info).getNextStartedActivity());
        // All three images are picked so the submit passes its checks and goes to the backend.
        for (int id : new int[]{R.id.uploadHeadImg, R.id.IDPicSelect, R.id.occupationPicSelect})
            pick(certificate, id);
        // Cleared again so that waitFor waits for the reply's toast and not one left from earlier
        // steps.
        ShadowToast.reset();
        certificate.findViewById(R.id.submit_attestation).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return certificate;
    }

    @Test
    public void registersANewAccountThatWaitsForReview() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        String code = smsCode(register, R.id.registerPhoneNumber, R.id.getCheckCodeBtn, "13700137000");
        CertificateInfoActivity certificate = register(register, code);
        assertTrue(certificate.isFinishing());
        assertEquals(WaitReplyActivity.class.getName(), next(certificate));
        assertEquals("注册成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The new record keeps status 0, which makes login answer with the review message (as in
        // loginResultCodesShowTheirMessages). It stores the password as the asserted string rather
        // than the typed text.
        JSONObject doctor = backend.doctor("liuyang");
        assertEquals(0, doctor.getIntValue("status"));
        assertEquals("13700137000", doctor.getString("phone"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", doctor.getString("password"));
        assertEquals("刘洋", doctor.getString("doctor_name"));
        assertEquals("3687", doctor.getString("hospital_id"));
        assertEquals("儿科", doctor.getString("office_name"));
        assertEquals("主治医师", doctor.getString("position"));
        assertTrue(doctor.getString("card_pic").startsWith("/upload/"));
    }

    /**
     * Writes an 8×8 PNG to a temp file, clicks the view, and answers the activity the click
     * started with RESULT_OK and the file's Uri, as a gallery pick would. The click must start an
     * activity, or getNextStartedActivity gives null.
     */
    private static void pick(Activity a, int view) throws Exception {
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(view).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void registerFormChecksEachFieldAndTheSmsCode() throws Exception {
        RegisterActivity r = start(RegisterActivity.class);
        // Each call changes one field, so the messages trace the order of the checks: user name,
        // its 4–10 pattern, password, its 6–16 pattern, phone, its format, then the code and its
        // length.
        assertEquals("请输入手机号", submit(r, R.id.getCheckCodeBtn));
        assertEquals("请输入正确的手机号", submit(r, R.id.getCheckCodeBtn, R.id.registerPhoneNumber, "1370013"));
        // Clearing the phone left by the previous call shows that this button checks the user name
        // before the phone.
        assertEquals("请输入用户名", submit(r, R.id.register_update_info, R.id.registerPhoneNumber, ""));
        assertEquals("用户名为4-10位，包含字母、数字、下划线", submit(r, R.id.register_update_info, R.id.registerUserName, "liu"));
        assertEquals("请输入密码", submit(r, R.id.register_update_info, R.id.registerUserName, "liuyang"));
        assertEquals("密码为6-16位，包含字母、数字、下划线", submit(r, R.id.register_update_info, R.id.registerPassword, "abc"));
        assertEquals("请输入手机号", submit(r, R.id.register_update_info, R.id.registerPassword, "abc123"));
        assertEquals("请输入正确的手机号", submit(r, R.id.register_update_info, R.id.registerPhoneNumber, "1370013"));
        assertEquals("请输入验证码", submit(r, R.id.register_update_info, R.id.registerPhoneNumber, "13700137000"));
        assertEquals("请输入正确的验证码", submit(r, R.id.register_update_info, R.id.registerCheckCode, "123"));
        String code = smsCode(r, R.id.registerPhoneNumber, R.id.getCheckCodeBtn, "13700137000");
        // Any six digits other than the real code: 111111 if the code happens to be 000000, else
        // 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        CertificateInfoActivity certificate = register(r, wrong);
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(certificate.isFinishing());
        assertNull(backend.doctor("liuyang"));
    }

    @Test
    public void personalDataAndCertificatesAreRequired() throws Exception {
        UpdateInfoActivity info = start(UpdateInfoActivity.class);
        assertEquals("请输入您的姓名", submit(info, R.id.register_update_certificate));
        assertEquals("请输入您所在医院名称", submit(info, R.id.register_update_certificate, R.id.registerRealName, "刘洋"));
        assertEquals("请输入您所在的科室名称", submit(info, R.id.register_update_certificate, R.id.registerHospital, "仁和医院"));
        assertEquals("请输入您的职称", submit(info, R.id.register_update_certificate, R.id.registerOffice, "儿科"));
        CertificateInfoActivity certificate = start(CertificateInfoActivity.class);
        // The checks run head image, then ID card front, then occupation certificate, each step
        // picking one more.
        assertEquals("请上传您的头像", submit(certificate, R.id.submit_attestation));
        pick(certificate, R.id.doctorHeadCiv);
        assertEquals("请上传您的身份证正面照", submit(certificate, R.id.submit_attestation));
        pick(certificate, R.id.IDPicSelect);
        assertEquals("请上传您的职业注册证", submit(certificate, R.id.submit_attestation));
        // While a check fails no activity is started.
        assertNull(shadowOf(certificate).getNextStartedActivity());
        // After leaving with back, the two picked images must still hold bitmaps that are not
        // recycled.
        certificate.onBackPressed();
        assertTrue(certificate.isFinishing());
        for (int id : new int[]{R.id.doctorHeadCiv, R.id.IDPicSelect})
            assertFalse(((BitmapDrawable) ((ImageView) certificate.findViewById(id)).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void waitingForReviewScreenCloses() {
        WaitReplyActivity wait = start(WaitReplyActivity.class);
        wait.findViewById(R.id.close_btn).performClick();
        assertTrue(wait.isFinishing());
    }

    @Test
    public void forgottenPasswordIsSetAgainAndLogsIn() throws Exception {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        String code = smsCode(forget, R.id.phoneEdt, R.id.getPhoneCode, "13800138000");
        // The real code goes in next to the phone typed by smsCode; the password screen is started
        // from the intent the forget screen launched.
        submit(forget, R.id.reset_pwd, R.id.codeEdt, code);
        SetPwdActivity set = start(SetPwdActivity.class, shadowOf(forget).getNextStartedActivity());
        submit(set, R.id.submit_pwd, R.id.new_pass, "abc123", R.id.new_pass_confirm, "abc123");
        waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the clock 500 ms so a close scheduled after the toast can run before the check.
        idle(500);
        assertTrue(set.isFinishing());
        LoginActivity login = start(LoginActivity.class);
        assertNull(logIn(login, "13800138000", "abc123"));
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void wrongSmsCodeLeavesThePasswordAsItWas() throws Exception {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        String code = smsCode(forget, R.id.phoneEdt, R.id.getPhoneCode, "13800138000");
        // A wrong code still moves on to the password screen; the rejection only shows once the
        // new password is submitted.
        submit(forget, R.id.reset_pwd, R.id.codeEdt, code.equals("000000") ? "111111" : "000000");
        Intent toSet = shadowOf(forget).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), toSet.getComponent().getClassName());
        SetPwdActivity set = start(SetPwdActivity.class, toSet);
        submit(set, R.id.submit_pwd, R.id.new_pass, "abc123", R.id.new_pass_confirm, "abc123");
        waitFor(() -> "密码设置出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(set.isFinishing());
        // The stored password keeps its seeded value.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", backend.doctor("zhangwei").getString("password"));
    }

    @Test
    public void forgetAndSetPasswordFormsCheckEachField() {
        ForgetPwdActivity f = start(ForgetPwdActivity.class);
        assertEquals("请输入手机号", submit(f, R.id.getPhoneCode));
        assertEquals("请输入正确的手机号", submit(f, R.id.getPhoneCode, R.id.phoneEdt, "1380013"));
        // The reset button, with the short phone left from the previous call, reports the format
        // first; emptying the phone then gives the missing-phone message.
        assertEquals("请输入正确的手机号", submit(f, R.id.reset_pwd));
        assertEquals("请输入手机号", submit(f, R.id.reset_pwd, R.id.phoneEdt, ""));
        assertEquals("请输入验证码", submit(f, R.id.reset_pwd, R.id.phoneEdt, "13800138000"));
        assertEquals("请输入正确的验证码", submit(f, R.id.reset_pwd, R.id.codeEdt, "123"));
        // Started directly with a phone extra instead of through the forget screen.
        SetPwdActivity s = start(SetPwdActivity.class, new Intent().putExtra("phone", "13800138000"));
        assertEquals("请设置新的密码", submit(s, R.id.submit_pwd));
        assertEquals("密码为6-16位，包含字母、数字、下划线", submit(s, R.id.submit_pwd, R.id.new_pass, "abc"));
        assertEquals("请再次输入密码", submit(s, R.id.submit_pwd, R.id.new_pass, "abc123"));
        // The fields kept from earlier calls make each message the next check in order: empty,
        // length, confirmation missing, mismatch.
        assertEquals("密码不一致", submit(s, R.id.submit_pwd, R.id.new_pass_confirm, "abc124"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", backend.doctor("zhangwei").getString("password"));
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOne() throws Exception {
        login();
        AlterPwdActivity alter = start(AlterPwdActivity.class);
        // A wrong old password is answered with an alert dialog, not a toast, and the stored
        // password stays the seeded one.
        submit(alter, R.id.submit_pwd, R.id.old_pass, "111111", R.id.new_pass, "654321", R.id.new_pass_confirm, "654321");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("原密码错误"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", backend.doctor("zhangwei").getString("password"));
        // Only the old password changes; the new fields keep 654321 from the first attempt.
        submit(alter, R.id.submit_pwd, R.id.old_pass, "123456");
        waitFor(alter::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", backend.doctor("zhangwei").getString("password"));
    }

    @Test
    public void alterPasswordFormChecksEachField() {
        login();
        AlterPwdActivity a = start(AlterPwdActivity.class);
        // As in the other forms, each call adds one field, ending with a confirmation that differs
        // from the new password.
        assertEquals("请输入原密码", submit(a, R.id.submit_pwd));
        assertEquals("请输入新密码", submit(a, R.id.submit_pwd, R.id.old_pass, "123456"));
        assertEquals("请再次输入新密码", submit(a, R.id.submit_pwd, R.id.new_pass, "654321"));
        assertEquals("新密码不一致", submit(a, R.id.submit_pwd, R.id.new_pass_confirm, "654322"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", backend.doctor("zhangwei").getString("password"));
    }
}
