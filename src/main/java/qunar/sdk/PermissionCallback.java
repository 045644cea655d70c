package qunar.sdk;

/**
 * android 6.0新增运行时权限，相关类定义
 */
public interface PermissionCallback {

    /**
     * 权限请求结果
     *
     * @param permissions android系统权限
     * @param requestCode 请求码
     */
    public void onPermissionResult(String[] permissions, int requestCode);
}
