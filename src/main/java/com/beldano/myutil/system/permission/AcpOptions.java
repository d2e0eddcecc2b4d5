package com.beldano.myutil.system.permission;

/**
 * 一次权限申请的参数：要申请的权限和被拒绝时的提示
 */
public class AcpOptions {

    /**
     * Empty by default, and requesting with no permissions calls onGranted at once.
     */
    private String[] permissions;
    private String rationalMessage;
    private String deniedMessage;
    private String deniedCloseBtn;
    private String deniedSettingBtn;
    private String rationalBtn;
    private boolean deniedDialogState;
    private boolean closeBtnState;

    /**
     * Builder values are copied here, but the permissions array is kept by reference, not cloned.
     */
    private AcpOptions(Builder builder) {
        permissions = builder.permissions;
        rationalMessage = builder.rationalMessage;
        deniedMessage = builder.deniedMessage;
        deniedCloseBtn = builder.deniedCloseBtn;
        deniedSettingBtn = builder.deniedSettingBtn;
        rationalBtn = builder.rationalBtn;
        deniedDialogState = builder.deniedDialogState;
        closeBtnState = builder.closeBtnState;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getRationalMessage() {
        return rationalMessage;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public String getDeniedCloseBtn() {
        return deniedCloseBtn;
    }

    public String getDeniedSettingBtn() {
        return deniedSettingBtn;
    }

    public String getRationalBtn() {
        return rationalBtn;
    }

    /**
     * 被拒绝时是否弹提示（可去设置页授权），false 时直接回调 onDenied
     */
    public boolean isDeniedDialogState() {
        return deniedDialogState;
    }

    /**
     * 默认的弹框是否显示关闭按钮，false 时只能去设置页或按返回键取消
     */
    public boolean isCloseBtnState() {
        return closeBtnState;
    }

    /**
     * Only permissions, the denied message and the two flags have setters. The rationale message
     * and all button texts always keep these defaults.
     */
    public static class Builder {
        private String[] permissions = new String[0];
        private String rationalMessage = "此功能需要您授权，否则将不能正常使用";
        private String deniedMessage = "您拒绝权限申请，此功能将不能正常使用，您可以去设置页面重新授权";
        private String deniedCloseBtn = "关闭";
        private String deniedSettingBtn = "设置权限";
        private String rationalBtn = "我知道了";
        /**
         * With both flags true, a denial shows a dialog with both a close button and a settings
         * button.
         */
        private boolean deniedDialogState = true;
        private boolean closeBtnState = true;

        /**
         * Must not be null, because the permission check iterates this array.
         */
        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedDialogState(boolean deniedDialogState) {
            this.deniedDialogState = deniedDialogState;
            return this;
        }

        public Builder setCloseBtnState(boolean closeBtnState) {
            this.closeBtnState = closeBtnState;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
