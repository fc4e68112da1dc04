package com.fenvevo.txresult;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int sumup_ic_tx_success = 2131232014;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_dismiss = 2131428600;
        public static int btn_done = 2131428601;
        public static int btn_print = 2131428652;
        public static int btn_send_receipt = 2131428665;
        public static int iv_success = 2131429199;
        public static int notification_and_buttons = 2131429658;
        public static int toast_notification = 2131430261;
        public static int tv_amount = 2131430337;
        public static int tv_details = 2131430359;
        public static int tv_transaction_successful = 2131430485;

        private id() {
        }
    }

    public static final class layout {
        public static int fragment_transaction_failed = 2131624151;
        public static int fragment_transaction_success = 2131624152;
        public static int layout_toast_and_buttons_success = 2131624192;

        private layout() {
        }
    }

    public static final class string {
        public static int sumup_txresult_cash_result_info = 2132021999;
        public static int sumup_txresult_done = 2132022000;
        public static int sumup_txresult_print_in_progress = 2132022001;
        public static int sumup_txresult_print_missing_transaction_data_message = 2132022002;
        public static int sumup_txresult_print_missing_transaction_data_title = 2132022003;
        public static int sumup_txresult_print_receipt = 2132022004;
        public static int sumup_txresult_print_receipt_download_failed_message = 2132022005;
        public static int sumup_txresult_print_receipt_download_failed_title = 2132022006;
        public static int sumup_txresult_print_timed_out_message = 2132022007;
        public static int sumup_txresult_print_timed_out_title = 2132022008;
        public static int sumup_txresult_send_receipt = 2132022009;
        public static int sumup_txresult_tip_result_info = 2132022010;
        public static int sumup_txresult_transaction_successful = 2132022011;

        private string() {
        }
    }
}
