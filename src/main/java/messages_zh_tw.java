/*
 * Supplies a fixed table of localized user-interface strings through the standard
 * ListResourceBundle mechanism. The static contents array pairs each lookup key with its display
 * text, grouped by page or feature. getContents hands that array to the ListResourceBundle
 * superclass, which copies the pairs into its own lookup map the first time a key is requested.
 * Calls such as getString or getObject on an instance of this bundle then answer from that map.
 * Some values carry %s or %d placeholders that the calling code must fill before display.
 */
import java.util.ListResourceBundle;

/**
 * Keys not found in this table fall through to the parent bundle, when ResourceBundle.getBundle
 * has linked one. If no bundle in the chain has the key, getString throws MissingResourceException
 * rather than returning null.
 */
public class messages_zh_tw extends ListResourceBundle {
	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle calls this once per
	 * bundle instance, when the first key is looked up, and reads the pairs into a map. Any later
	 * edit to the array is not seen by an instance that has already loaded.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each inner array must hold exactly two elements, a String key followed by its value. The
	 * superclass casts element 0 to String, so a non-String key fails with ClassCastException, and
	 * a null key or value fails with NullPointerException when the table is loaded. Entries go
	 * into a map in array order. If a key were repeated, the later pair would replace the earlier
	 * one, so order within the array only matters for duplicates. Values with %s or %d are format
	 * patterns, and the argument type must match the specifier. For example, if
	 * "admin.um.foundusers" is passed to String.format with the integer 5, the number 5 is placed
	 * where %d stands. Passing a String for a %d specifier throws
	 * IllegalFormatConversionException. Values with %s, such as "delete.error.filefailedprinting",
	 * accept any argument, typically a file name. Adding a key here without also adding it to
	 * every sibling locale bundle means those locales fall back to their parent or fail the
	 * lookup.
	 */
	static final Object[][] contents = {

	{ "app.title", "Print Release Lite" },

	////////////////////
	// All Pages
	// ////////////////

	// Page titles
	{ "page.title.error", "\u932f\u8aa4" }, { "page.title.home", "\u9996\u9801" }, { "page.title.confirm", "\u78ba\u5b9a" },
			{ "page.title.changepassword", "\u8b8a\u66f4\u5bc6\u78bc" }, { "page.title.setpassword", "\u8a2d\u5b9a\u5bc6\u78bc" },
			{ "page.title.login", "\u8f38\u5165\u5bc6\u78bc" }, { "page.title.showfiles", "\u986f\u793a\u6a94\u6848" }, { "page.title.onefile", "\u6a94\u6848\u8a73\u8ff0" },
			{ "page.title.processing", "\u8655\u7406\u4e2d" }, { "page.title.jobstatus", "\u5de5\u4f5c\u72c0\u614b" },

	// Headings
	{ "user.pendingprintjobs", "\u5de5\u4f5c\u4f47\u5217\u5728\u6578\u4f4d\u6a5f" }, { "user.failedprintjobs", "\u5de5\u4f5c\u7121\u6cd5\u50b3\u9001\u5230\u6578\u4f4d\u6a5f" },
			{ "user.completedprintjobs", "\u5de5\u4f5c\u50b3\u9001\u5230\u6578\u4f4d\u6a5f" }, { "user.errorreport", "\u932f\u8aa4\u5831\u8868" },

	{ "userhomepage.changepasswordprompt", "\u8b8a\u66f4\u60a8\u7684\u5bc6\u78bc" }, { "userhomepage.setpasswordprompt", "\u8a2d\u5b9a\u5bc6\u78bc\u53ef\u4ee5\u4fdd\u8b77\u60a8\u7684\u5e33\u865f" },

	{ "userhomepage.filesfoundtitle", "\u6a94\u6848\u627e\u5230" },

	// Selection labels

	{ "label.selectcopies", "\u4efd\u6578\uff1a" }, { "label.selectnoofcopies", "\u4efd\u6578" },
			{ "label.selectpage", "\u9801\u9762" }, { "label.selectjobs", "\u9078\u64c7\uff1a\u5de5\u4f5c" },

	{ "label.user", "\u4f7f\u7528\u8005" },

	// Login Page
	{ "login.login", "\u8acb\u767b\u5165" }, { "login.username", "\u4f7f\u7528\u8005\u540d\u7a31" }, { "login.password", "\u5bc6\u78bc" },
			// Login Page
			{ "message.password.prompt", "\u8acb\u8f38\u5165\u60a8\u7684\u5bc6\u78bc\u3002" },

	// Pick User Page
	{ "index.selectuser", "\u8acb\u9078\u64c7\u4f7f\u7528\u8005\u3002" }, { "index.nousers", "\u6c92\u6709\u627e\u5230\u4f7f\u7528\u8005" },

	// Show Files Page
	{ "showuserfiles.selectfiles", "\u8acb\u9078\u64c7\u4e00\u500b\u6216\u591a\u500b\u6a94\u6848\u3002" }, { "showuserfiles.filesfound", "\u6a94\u6848\u627e\u5230\u3002" },
			{ "showuserfiles.pagingfiles", "\u6b64\u8655\u986f\u793a\u548c\u8655\u7406 %s \u500b\u6a94\u6848\u3002" },

	// Show One File page
	{ "showonefile.filename", "\u6a94\u6848\u540d\u7a31" }, { "showonefile.filesize", "\u6a94\u6848\u5927\u5c0f" },
			{ "showonefile.lastmodified", "\u6700\u5f8c\u66f4\u65b0" }, { "showonefile.bytes", "\u4f4d\u5143\u7d44" },

	// Change Password Page
	{ "changepassword.current.empty", "\u8acb\u8f38\u5165\u60a8\u73fe\u5728\u7684\u5bc6\u78bc\u3002" }, { "changepassword.current.invalid", "\u73fe\u5728\u5bc6\u78bc\u7121\u6548\u3002\u8acb\u91cd\u65b0\u8f38\u5165\u3002" },
			{ "changepassword.error.emptyinput", "\u65b0\u5bc6\u78bc\u4e0d\u80fd\u70ba\u7a7a\u5b57\u4e32\u3002\u8acb\u91cd\u65b0\u8f38\u5165\u3002" },
			{ "changepassword.error.donotmatch", "\u5169\u6b21\u8f38\u5165\u65b0\u5bc6\u78bc\u4e0d\u76f8\u540c\u3002\u8acb\u91cd\u65b0\u8f38\u5165\u3002" },
			{ "changepassword.error.sessiontimeout", "\u9023\u7dda\u903e\u6642\u3002 \u7121\u6cd5\u8b8a\u66f4\u5bc6\u78bc\u3002" },

	// Set Password Page
	{ "setpassword.error.emptyinput", "\u5bc6\u78bc\u4e0d\u80fd\u70ba\u7a7a\u5b57\u4e32\u3002\u8acb\u91cd\u65b0\u8f38\u5165\u3002" },
			{ "setpassword.error.donotmatch", "\u5169\u6b21\u8f38\u5165\u5bc6\u78bc\u4e0d\u76f8\u540c\u3002\u8acb\u91cd\u65b0\u8f38\u5165\u3002" },
			{ "message.password.setup", "\u60a8\u7684\u5e33\u865f\u5df2\u7d93\u5efa\u7acb\u7dca\u63a5\u8457\u8f38\u5165\u60a8\u7684\u5bc6\u78bc\u3002" },

	// Authenticate Error
	{ "authenticate.error.invalid", "\u7121\u6548\u5bc6\u78bc\u3002\u8acb\u91cd\u65b0\u8f38\u5165\u3002" }, { "authenticate.error.invaliduser", "\u9023\u7dda\u903e\u6642\u3002 \u8acb\u96e2\u958b\u91cd\u8a66\u4e00\u6b21\u3002" },
			// Delete files error message
			{ "delete.confirm", "\u60a8\u60f3\u8981\u522a\u9664\u9078\u64c7\u7684\u6a94\u6848\uff1f" }, { "error.nofileselected", "\u932f\u8aa4: \u6c92\u6709\u9078\u64c7\u6a94\u6848." },
			{ "delete.error.filefailedprinting", "\u7576\u5217\u5370\u932f\u8aa4\u6642\u6a94\u6848\u81ea\u52d5\u522a\u9664\u3002\u6a94\u6848\u540d\u7a31\uff1a %s" }, { "delete.error.filenotfound", "\u522a\u9664\u53d6\u6d88\u3002\u6a94\u6848\u6c92\u6709\u627e\u5230\u3002" },
			{ "delete.error.permission", "\u522a\u9664\u6a94\u6848\u7684\u6b0a\u9650\u62d2\u7d55\uff1a" }, { "delete.error.failed", "\u522a\u9664\u6a94\u6848\u5931\u6557\uff1a" },

	// Error Page
	{ "print.error.failed", "\u50b3\u9001\u5217\u5370\u6a94\u6848\u5230\u6578\u4f4d\u6a5f\u5931\u6557\u3002\u6a94\u6848\u540d\u7a31\uff1a %s" },
			// Configuration Error
			{ "config.error.accessdenied", "\u5b58\u53d6\u62d2\u7d55\u3002" }, { "config.error.configfile.notfound", "\u8a2d\u5b9a\u932f\u8aa4\u3002\u7121\u6cd5\u8f09\u5165\u7d44\u614b\u8cc7\u6599\u3002" },
			{ "config.error.adminfile.notfound", "\u8a2d\u5b9a\u932f\u8aa4\u3002\u7121\u6cd5\u8f09\u5165\u7ba1\u7406\u8cc7\u6599\u3002" },

	// Buttons
	{ "button.print", "\u5217\u5370" }, { "button.delete", "\u522a\u9664" }, { "button.ok", "\u78ba\u5b9a" }, { "button.cancel", "\u53d6\u6d88" }, { "button.back", "\u8fd4\u56de" },
			{ "button.submit", "\u9001\u51fa" }, { "button.set", "\u8a2d\u5b9a" }, { "button.setpassword", "\u8a2d\u5b9a\u5bc6\u78bc" }, { "button.changepassword", "\u8b8a\u66f4\u5bc6\u78bc" },
			{ "button.printall", "\u5168\u90e8\u5217\u5370" }, { "button.printanddelete", "\u5217\u5370\u5f8c\u522a\u9664" },
			{ "button.fastprintanddeleteall", "\u5feb\u901f\u5217\u5370\u5f8c\u5168\u90e8\u522a\u9664" },

	{ "button.home", "\u9996\u9801" }, { "button.exit", "\u96e2\u958b" }, { "button.refresh", "\u91cd\u65b0\u6574\u7406" }, { "button.showfiles", "\u986f\u793a\u6a94\u6848" }, { "button.jobstatus", "\u5de5\u4f5c\u72c0\u614b" },
			{ "button.selectall", "\u9078\u64c7\u5168\u90e8" }, { "button.logout", "\u767b\u51fa" },

	{ "button.title.currentpwd", "\u73fe\u5728\u5bc6\u78bc\uff1a" }, { "button.title.newpwd", "\u65b0\u5bc6\u78bc\uff1a" }, { "button.title.reenter", "\u91cd\u65b0\u8f38\u5165\uff1a" }, { "button.previous", "\u4e0a %s \u500b\u6a94\u6848" },
			{ "button.next", "\u4e0b %s \u500b\u6a94\u6848" }, { "button.go", "\u8df3\u5230" },

	// Admin pages
	{ "admin.mfp.error.nomfpselected", "\u9078\u64c7 0 \u53f0MFP\u3002" }, { "admin.mfp.error.deletemfps", "\u7576\u5617\u8a66\u522a\u9664\u9078\u64c7\u7684MFP\u6642\u767c\u751f\u932f\u8aa4\u3002\u8acb\u53c3\u95b1\u4f3a\u670d\u5668\u65e5\u8a8c\u53d6\u5f97\u66f4\u591a\u8a73\u8ff0\u8cc7\u6599\u3002" },
			{ "amdin.um.pagetitle", "\u4f7f\u7528\u8005\u7ba1\u7406" }, { "label.admin.nav.um", "\u4f7f\u7528\u8005\u7ba1\u7406" }, { "label.admin.nav.mfpman", "MFP\u7ba1\u7406" },
			{ "label.admin.nav.settings", "\u8a2d\u5b9a" }, { "label.admin.nav.home", "\u9996\u9801" }, { "admin.login.pagetitle", "\u767b\u5165" }, { "admin.mfp.pagetitle", "MFP\u7ba1\u7406" },
			{ "admin.settings.pagetitle", "\u8a2d\u5b9a" }, { "admin.home.pagetitle", "\u7ba1\u7406\u8005\u9996\u9801" }, { "admin.error.pagetitle", "\u932f\u8aa4" },
			{ "admin.login.prompt", "\u7ba1\u7406\u8005\u767b\u5165" }, { "label.resetpassword", "\u91cd\u8a2d\u5bc6\u78bc" }, { "label.deleteusers", "\u522a\u9664\u4f7f\u7528\u8005" },
			{ "label.hideusers", "\u96b1\u85cf\u4f7f\u7528\u8005" }, { "label.unhideusers", "\u986f\u793a\u4f7f\u7528\u8005" }, { "admin.um.searchusers", "\u641c\u5c0b\u4f7f\u7528\u8005" },
			{ "admin.um.error.unknownuseraction", "\u672a\u77e5\u7684\u7528\u6236\u64cd\u4f5c\u3002" }, { "admin.um.error.nouserselected", "\u6c92\u6709\u9078\u64c7\u4f7f\u7528\u8005\u3002" },
			{ "admin.home.requiredfields", "\u5fc5\u586b\u7684\u6b04\u4f4d" }, { "admin.um.colheader.username", "\u4f7f\u7528\u8005\u540d\u7a31" },
			{ "admin.home.licensemacaddress", "MAC\u5730\u5740\uff1a" }, { "admin.home.licensetitle", "\u7248\u6b0a\u8cc7\u8a0a" }, { "admin.home.licensetriallic", "\u8a66\u7528\u7248\u6b0a\uff1a" },
			{ "admin.home.licensecompanyname", "\u516c\u53f8\u540d\u7a31\uff1a" }, { "admin.home.licenseexpirydate", "\u5230\u671f\u65e5\uff1a" },
			{ "admin.home.licensemaxusers", "\u6700\u5927\u4f7f\u7528\u8005\uff1a" }, { "admin.home.licensemaxmfps", "\u6700\u5927MFP\uff1a" },
			{ "admin.home.enternew", "\u65b0\u5bc6\u78bc" }, { "admin.home.reenternew", "\u518d\u6b21\u8f38\u5165\u5bc6\u78bc" }, { "admin.home.entercurrent", "\u73fe\u5728\u7684\u5bc6\u78bc" },
			{ "admin.login.username", "\u5e33\u865f" }, { "admin.login.password", "\u5bc6\u78bc" }, { "admin.home.sectiontitle", "\u8b8a\u66f4\u7ba1\u7406\u8005\u5bc6\u78bc" },
			{ "admin.settings.sectiontitle", "\u9810\u8a2d\u986f\u793a\u8a9e\u8a00" }, { "admin.settings.section.desc", "\u4f7f\u7528\u6b64\u7ba1\u7406\u5de5\u5177\u7684\u9810\u8a2d\u986f\u793a\u8a9e\u8a00" },
			{ "admin.settings.section.footnote", "\u6ce8\u610f\uff1aMFP\u7684\u986f\u793a\u8a9e\u8a00\u5fc5\u9808\u900f\u904eMFP\u7684\u7cfb\u7d71\u8a2d\u5b9a\u4f86\u8a2d\u5b9a\u3002" }, { "admin.mfp.foundmfps", "\u627e\u5230 %d \u53f0MFP" },
			{ "admin.mfp.colheader.mfpname", "MFP \u4f4d\u5740" }, { "admin.mfp.colheader.mfpaction", "\u9078\u64c7\u522a\u9664" }, { "admin.um.foundusers", "\u627e\u5230 %d \u500b\u4f7f\u7528\u8005" },
			{ "admin.um.colheader.hidden", "\u96b1\u85cf" }, { "admin.um.error.unhideusers", "\u7576\u5617\u8a66\u53d6\u6d88\u96b1\u85cf\u9078\u64c7\u7684\u4f7f\u7528\u8005\u6642\u767c\u751f\u932f\u8aa4\u3002\u66f4\u591a\u8a73\u7d30\u8cc7\u8a0a\u8acb\u53c3\u8003\u4f3a\u670d\u5668\u65e5\u8a8c\u3002" },
			{ "admin.um.error.resetpassword", "\u7576\u5617\u8a66\u91cd\u7f6e\u9078\u64c7\u4f7f\u7528\u8005\u7684\u5bc6\u78bc\u6642\u767c\u751f\u932f\u8aa4\u3002\u66f4\u591a\u8a73\u7d30\u8cc7\u8a0a\u8acb\u53c3\u8003\u4f3a\u670d\u5668\u65e5\u8a8c\u3002" },
			{ "admin.um.error.deleteusers", "\u7576\u5617\u8a66\u522a\u9664\u9078\u64c7\u7684\u7684\u4f7f\u7528\u8005\u6642\u767c\u751f\u932f\u8aa4\u3002\u66f4\u591a\u8a73\u7d30\u8cc7\u8a0a\u8acb\u53c3\u8003\u4f3a\u670d\u5668\u65e5\u8a8c\u3002" },
			{ "admin.um.error.hideusers", "\u7576\u5617\u8a66\u96b1\u85cf\u9078\u64c7\u7684\u4f7f\u7528\u8005\u6642\u767c\u751f\u932f\u8aa4\u3002\u66f4\u591a\u8a73\u7d30\u8cc7\u8a0a\u8acb\u53c3\u8003\u4f3a\u670d\u5668\u65e5\u8a8c\u3002" },
			{ "admin.settings.confirm.changed", "\u5df2\u6210\u529f\u8b8a\u66f4\u9810\u8a2d\u986f\u793a\u8a9e\u8a00\u3002\u8acb\u767b\u51fa\u4f7f\u65b0\u7684\u8a2d\u5b9a\u751f\u6548\u3002" },
			{ "admin.settings.error.changed", "\u7576\u5617\u8a66\u8a2d\u5b9a\u9810\u8a2d\u986f\u793a\u8a9e\u8a00\u6642\u767c\u751f\u932f\u8aa4\u3002\u66f4\u591a\u8a73\u7d30\u8cc7\u8a0a\u8acb\u53c3\u8003\u4f3a\u670d\u5668\u65e5\u8a8c\u3002" },
			{ "admin.mfp.confirm.deletemfps", "\u522a\u9664 %d \u53f0MFP\u3002" }, { "label.nousersfound", "\u627e\u5230\u4f7f\u7528\u8005\u3002" }, { "label.changepassword.entercurrent", "\u8f38\u5165\u73fe\u5728\u5bc6\u78bc" },
			{ "label.changepassword.enternew", "\u8f38\u5165\u65b0\u5bc6\u78bc" }, { "label.changepassword.reenternew", "\u91cd\u65b0\u8f38\u5165\u65b0\u5bc6\u78bc" }, { "label.password.enternew", "\u8f38\u5165\u5bc6\u78bc" },
			{ "label.password.reenternew", "\u91cd\u65b0\u8f38\u5165\u5bc6\u78bc" }, { "label.mfp", "\u6578\u4f4d\u6a5f\uff1a" }, { "label.chooseaction", "\u9078\u64c7\u529f\u80fd" },
			{ "label.selectall", "\u5168\u90e8" }, { "label.selectnone", "\u53d6\u6d88\u9078\u53d6\u5168\u90e8" }, { "label.yes", "\u662f" }, { "label.no", "\u5426" },
			{ "admin.um.confirm.deleteusers", "\u522a\u9664 %d \u4f7f\u7528\u8005\u3002" }, { "admin.um.confirm.hideusers", "\u96b1\u85cf %d \u4f7f\u7528\u8005\u3002" },
			{ "admin.um.confirm.unhideusers", "\u986f\u793a %d \u4f7f\u7528\u8005\u3002" }, { "admin.um.confirm.resetpassword", "\u91cd\u8a2d\u5bc6\u78bc %d \u4f7f\u7528\u8005\u3002" },
			{ "admin.um.colheader.nfiles", "\u5217\u5370\u6a94\u6848\u7684\u6578\u91cf" },
			// Job Status Strings
			{ "job.summary.printfiles", "\u5217\u5370\u9078\u64c7\u6a94\u6848" }, { "job.summary.printanddeletefiles", "\u5217\u5370\u548c\u522a\u9664\u9078\u64c7\u6a94\u6848" },
			{ "job.summary.fastprintanddeleteallfiles", "\u5217\u5370\u548c\u522a\u9664\u6240\u6709\u6a94\u6848" }, { "status.label.queued", "\u4f47\u5217" },
			{ "status.label.failed", "\u5931\u6557" }, { "status.label.completed", "\u5b8c\u6210" }, { "status.label.errors", "\u932f\u8aa4" },
			// Prefix and suffix placed around the job and error counts
			{ "user.jobcountprefix", "\u7e3d\u8a08\uff1a" }, { "user.jobcountpostfix", "\u5de5\u4f5c" }, { "user.errorcountprefix", "\u7e3d\u8a08\uff1a" }, { "user.errorcountpostfix", "\u932f\u8aa4" },
			{ "user.mostrecent", "\u6700\u8fd1\u7684" }, { "user.clearalllogs", "\u6e05\u9664\u6240\u6709\u8a18\u9304" },

			// License Error Messages
			{ "license.fatal.invalid", "\u60a8\u7684\u7248\u6b0a\u8cc7\u8a0a\u662f\u7121\u6548\u7684\u3002" }, { "license.fatal.trialexpired", "\u60a8\u7684\u7248\u6b0a\u904e\u671f\u4e86\u3002" },
			{ "license.fatal.filenotfound", "\u4e0d\u80fd\u627e\u5230\u6388\u6b0a\u6a94\u6848\u3002" }, { "license.fatal.wrongproduct", "\u6388\u6b0a\u6aa2\u67e5\u932f\u8aa4\u3002\u4e0d\u6b63\u78ba\u7684\u7522\u54c1\u8cc7\u8a0a\u3002" },
			{ "\ufefflicense.fatal.maxMFPs", "\u7121\u6cd5\u65b0\u589e\u6b64\u53f0MFP\u3002\u60a8\u5df2\u7d93\u8d85\u904e\u60a8\u7248\u6b0a\u6388\u6b0a\u7684\u6700\u5927MFP\u6578\u91cf\u3002" },

			// Administrator messages

			{ "message.password.changed", "\u60a8\u7684\u5bc6\u78bc\u8b8a\u66f4\u6210\u529f\u3002" }, { "message.adminpassword.changed", "\u7ba1\u7406\u8005\u5bc6\u78bc\u8b8a\u66f4\u6210\u529f\u3002" },
			{ "admin.signout", "\u767b\u51fa" },

			{ "message.session.timeout", "\u9023\u7dda\u903e\u6642\u3002" }, { "login.error.invalid", "\u7121\u6548\u7684\u4f7f\u7528\u8005\u6216\u5bc6\u78bc\u3002\u8acb\u91cd\u8a66\u3002" },
			{ "login.error.accountlocked", "\u4f7f\u7528\u8005\u5e33\u865f\u88ab\u9396\u5b9a\u3002\u8acb\u806f\u7d61\u7ba1\u7406\u54e1\u3002" }, { "login.error.accountexpired", "\u4f7f\u7528\u8005\u5e33\u865f\u5df2\u904e\u671f\u3002\u8acb\u806f\u7d61\u7ba1\u7406\u54e1\u3002" },
			{ "login.error.accountdisabled", "\u4f7f\u7528\u8005\u5e33\u865f\u88ab\u53d6\u6d88\u3002\u8acb\u806f\u7d61\u7ba1\u7406\u54e1\u3002" }, { "login.error.cannotconnect", "\u7121\u6cd5\u9023\u63a5\u5230\u8a8d\u8b49\u4f3a\u670d\u5668\u3002" },
			// Help tips
			{ "helptip.search", "\u4f7f\u7528 * \u5c0b\u627e 0 \u6216\u66f4\u591a\u5b57\u5143\u3002\u4f8b\u5982 *a* \u5c07\u641c\u5c0b\u51fa\u6240\u6709\u5305\u542b\u5b57\u6bcd a \u6216 A\u7684\u540d\u7a31\u3002\u81f3\u65bc\u9032\u968e\u641c\u5c0b\uff0c\u8acb\u4f7f\u7528 'glob' \u51fd\u6578\u8a9e\u6cd5\u3002" } };
}
