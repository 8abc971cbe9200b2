package ds.user.adv.newset.factory;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.CertificateInfo;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.ItemDetailRequest;
import app.userapi.UserLevel;
import app.userapi.TradeRecord;
import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import app.userapi.UserRecord3;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.ChatMessage;

import java.awt.Component;

import javax.swing.SwingUtilities;

public final class NewSetFactory {
	/**
	 * These are static and overwritten on each applyClone call, so each call works only with its
	 * own values.
	 */
	private static boolean hasActiveJobs = false;
	private static boolean pillarsMode = false;
	private static String pillarsConfiguredTag = "PILLARS_CONFIGURED";
	
	/**
	 * Creates the set described by model, then sends its file entries, criteria, tags and chat
	 * items under the new id and reloads the account tree. Returns false when a set-up request
	 * fails or anything throws. Errors from the later per-part requests are reported, and the
	 * remaining parts are still sent.
	 */
	public static boolean applyClone(ApiManager api, FilterSettings model, CatalogRecord targetCatalogRec,
			CatalogRecord sourcesCatalogRec, Component window) {
		UserProfile2 item;
		item = new UserProfile2();
		ItemDetailRequest user_details;
		UserLevel user_level;
		pillarsMode = false; 
		// Kind 41 turns on pillars mode. In that mode a catalog request must pass before the set
		// is created, and each source catalog entry is sent afterwards.
		if (model.kind == 41) {
			pillarsMode = true;
		}
		item.status = model.kind;
		item.token = model.name;
		// The computer the tree files the set under: the host of the token's "type\host", up to
		// its first double backslash.
		String computer = model.name.indexOf("\\\\") < 0 ? model.name : model.name.substring(0, model.name.indexOf("\\\\"));
		item.title = computer.substring(computer.lastIndexOf('\\') + 1);
		item.owner = model.path;
		item.code = UserSession.defaultCode;
		item.label = UserSession.userName;
		item.backupOptionFlags = buildCloneFlags(model);
		item.rank = model.retries;
		item.score = model.options.score;
		item.region = UserSession.defaultCode;
		item.keyword = UserSession.keyword;
		item.counter = model.limit;
		item.weight = model.size;
		item.zipCode = model.options.zipCode;
		item.updatedDate = model.options.updatedDate;
		item.typeFlags = model.options.typeFlags;
		item.minValue = model.options.minValue;
		item.maxValue = model.options.maxValue;
		item.delta = model.options.delta;
		item.ceiling = model.options.ceiling;
		item.floor = model.options.floor;
		item.spread = model.options.spread;
		item.margin = model.options.margin;
		item.country = model.options.country;
		item.province = model.options.province;
		item.street = model.options.street;
		item.notificationFlags = model.options.notificationFlags;
		item.fee = model.options.fee;
		hasActiveJobs = (item.counter > 0);
		boolean masked = false;
		// When option bit 0x1000 is set, flag 8 is forced on and masked records this, so a
		// matching criterion 12 "YES" is added once the set exists.
		if ((model.options.typeFlags & 0x1000) != 0 && (item.backupOptionFlags & 8L) == 0) {
			item.backupOptionFlags |= 8L;
			masked = true;
		}
		BackupListRequest request;
		request = new BackupListRequest();
		request.requestItems.add(item);
		try {
			if (pillarsMode) {
				CatalogRecord item2;
				item2 = new CatalogRecord();
				UserRecord2 user;
				user = new UserRecord2();
				user.email = model.path;
				item2.requestItems.add(user);
				api.execute(item2, CatalogRecord.KIND_CAP_G);
		    	if (Dialogs.hasMessage(item2)) {
		            Dialogs.reportError(window, item2);
		            return false;
		        }
			}
			api.execute(request, BackupListRequest.TYPE_ZERO);
	        if (Dialogs.hasMessage(request)) {
	            Dialogs.reportError(window, request);
	            return false;
	        }
	        // Takes the first response item. An empty response throws and ends in the catch with
	        // false.
	        UserProfile2 created = (UserProfile2) request.responseItems.get(0);
			user_details = new ItemDetailRequest();
			if (pillarsMode) {
				CatalogRecord metaAttributes;
				metaAttributes = new CatalogRecord();
				// Records in targetCatalogRec and sourcesCatalogRec are updated in place, so the
				// caller sees the new id and path.
				targetCatalogRec.version = created.createdTicks;
				targetCatalogRec.category = model.path;
				metaAttributes.version = created.createdTicks;
				metaAttributes.category = model.path;
				metaAttributes.height = 0;
				// For each source entry, it is sent alone with KIND_A. Then copies of every target
				// entry, stamped with the new id and this source's title, size and owner, are sent
				// with KIND_D. An error returns false while the set created above remains.
				for (int i = 0; i < sourcesCatalogRec.requestItems.size(); i++) {
					// The same request object is reused, so its entries are cleared before each
					// send.
					metaAttributes.requestItems.clear();
					UserRecord2 currUser = sourcesCatalogRec.getEntry(i);
					metaAttributes.width = currUser.port;
					currUser.version = created.createdTicks;
					currUser.host = model.path;
					currUser.zone = "";
					// Only the last source entry carries the configured tag; the others get an
					// empty zone.
					if (i == sourcesCatalogRec.requestItems.size() - 1) {
						currUser.zone = pillarsConfiguredTag;
					}
		            metaAttributes.requestItems.add(currUser);
		            api.execute(metaAttributes, CatalogRecord.KIND_A);
		        	if (Dialogs.hasMessage(metaAttributes)) {
		                Dialogs.reportError(window, metaAttributes);
		                return false;
		            }
		            metaAttributes.requestItems.clear();
		            UserRecord2 source = null;
		            for (int i1 = 0; i1 < targetCatalogRec.requestItems.size(); i1++) {
		            	UserRecord2 segment;
		            	segment = targetCatalogRec.getEntry(i1);
		                source = new UserRecord2();
		                source.version = segment.version;
		                source.port = segment.port;
		                source.retries = segment.retries;
		                source.path = segment.path;
		                source.query = segment.query;
		                source.agent = segment.agent;
		                source.zone = segment.zone;
		                source.platform = segment.platform;
		                source.model = segment.model;
		                source.sequence = segment.sequence;
		                source.owner = segment.owner;
		                source.group = segment.group;
		                source.role = segment.role;
		                source.token = segment.token;
		                source.session = segment.session;
		                source.address = segment.address;
		                source.email = segment.email;
		                source.phone = segment.phone;
		                source.street = segment.street;
		                source.city = segment.city;
		                source.country = segment.country;
		                source.postcode = segment.postcode;
		                source.orderNumber = segment.orderNumber;
		                source.level = segment.level;
		                source.signature = segment.signature;
		                source.version = created.createdTicks;
		                source.title = currUser.title;
		                source.size = currUser.size;
		                source.owner = currUser.owner;
		                // Any device other than "p" gets a platform of the form
		                // country\platform\street.
		                if (currUser.device.compareTo("p") != 0) {
		                	source.platform = currUser.country + "\\" + currUser.platform + "\\" + source.street;
		                }
			            metaAttributes.requestItems.add(source);
		            }
		            api.execute(metaAttributes, CatalogRecord.KIND_D);
		        	if (Dialogs.hasMessage(metaAttributes)) {
		                Dialogs.reportError(window, metaAttributes);
		                return false;
		            }
				}
			}
			user_details.count = created.createdTicks;
			for (int i = 0; i < model.items.size(); i++) {
				UserRecord3 detail;
				detail = new UserRecord3();
				FileEntry entry;
				entry = model.items.getEntry(i);
				detail.count = entry.priority;
				detail.author = entry.path;
				detail.title = entry.name;
				detail.kind = entry.id;
				detail.enabled = entry.selected;
				detail.size = entry.size;
	            user_details.requestItems.add(detail);
			}
            api.execute(user_details, ItemDetailRequest.TYPE_ZERO);
        	if (Dialogs.hasMessage(user_details)) {
                Dialogs.reportError(window, user_details);
            }
			if (masked) {
				BackupItem temp = new BackupItem(12);
                CertificateInfo value = new CertificateInfo(12, "YES");
                temp.certificates.addCertificate(value);
                model.criteria.addItem(temp);	
			}
			for (int i = 0; i < model.criteria.items.size(); i++) {
				BackupItem entry = model.criteria.getItem(i);
				TradeRecord detail = new TradeRecord();
				detail.createdAt = entry.id;
				detail.updatedAt = created.createdTicks;
				for (int j = 0; j < entry.certificates.items.size(); j++) {
                    // Certificates with id 12 are left out when model.size is -2 or -3, matching
                    // buildCloneFlags.
                    if (!(model.size == -2 || model.size == -3) || entry.certificates.getCertificate(j).id != 12) {

                    	UserDetails criteria = new UserDetails();
    					criteria.sequence = entry.certificates.getCertificate(j).id;
                        criteria.description = entry.certificates.getCertificate(j).name;
                                   
                        // Sequences 2 and 28 are sent encrypted.
                        if (criteria.sequence == 2 || criteria.sequence == 28) {
                          criteria.description = UserUtil.encrypt(entry.certificates.getCertificate(j).name);
                        }

                        else {
                            criteria.description = entry.certificates.getCertificate(j).name;
                        }
    					criteria.version = entry.certificates.getCertificate(j).type;
    					detail.requestItems.add(criteria);
                    }
				}
				// Only exclusions at the start of the list whose id equals this criterion's id are
				// attached. The first mismatch stops the scan.
				for (int j = 0; j < model.exclusions.items.size(); j++) {
					BackupItem remove = model.exclusions.getItem(j);
					if (detail.createdAt != remove.id) {
						break;
					}
					for (int k = 0; k < remove.certificates.items.size(); k++) {
						UserDetails criteria = new UserDetails();
						// Certificate id 1 maps to sequence 19 and id 2 to sequence 20; other ids
						// keep the default sequence.
						if (remove.certificates.getCertificate(k).id == 1) {
							criteria.sequence = 19;
						}
						if (remove.certificates.getCertificate(k).id == 2) {
							criteria.sequence = 20;
						}
						criteria.description = remove.certificates.getCertificate(k).name;
						criteria.version = remove.certificates.getCertificate(k).type;
						detail.requestItems.add(criteria);
					}
				}
				api.execute(detail, TradeRecord.KIND_0);
	        	if (Dialogs.hasMessage(detail)) {
	                Dialogs.reportError(window, detail);
	            }
			}
			if (model.tags != null && model.tags.size() > 0) {
		    	user_level = new UserLevel();
		    	user_level.level = created.createdTicks;
		    	user_level.requestItems.addAll(model.tags);
		    	api.execute(user_level, UserLevel.TYPE_ZERO);
		    	if (Dialogs.hasMessage(user_level)) {
		    		Dialogs.reportError(window, user_level);
		    	}
			}
			model.primaryOptions.sentAt = created.createdTicks;
			// The secondaryOptions items are appended to primaryOptions' items, which are sent only when the
			// new set's counter is not positive.
			for (int i = 0; i < model.secondaryOptions.requestItems.size(); i++) {
				model.primaryOptions.requestItems.add(model.secondaryOptions.requestItems.get(i));
			}
			if (!hasActiveJobs) {
				api.execute(model.primaryOptions, ChatMessage.KIND_ONE);
	        	if (Dialogs.hasMessage(model.primaryOptions)) {
	                Dialogs.reportError(window, model.primaryOptions);
	            }
			}
			if (model.prePostDialog != null) {
				model.prePostDialog.saveFor(created.createdTicks);
			}
			final JavaUserAdvanced application;
			application = UserSession.Application;
			{
		    	final UserProfile2 profile;
		    	profile = item;
	        	item.createdTicks = created.createdTicks;
				// The Thread is used only as a Runnable. invokeLater runs it on the event dispatch
				// thread, and no thread is started. profile is item, which now carries the new id.
				SwingUtilities.invokeLater(new Thread() {
					public void run() {
						application.treeModel.loadAccounts(profile);
					}
				});
			}
		} catch (Exception exception) {
			ExceptionHandler.handle(exception);
			return false;
		}
		return true;
	}

	/**
	 * Maps criterion certificate ids back to flag bits: 6 to 1, 7 to 0x10000000, 8 to 0x2000, 12
	 * to 8 unless model.size is -2 or -3, and 13 to 0x800. For example, criteria 6 and 13 give
	 * 0x801.
	 */
	public static long buildCloneFlags(FilterSettings model) {
		long value = 0;
		for (int i = 0; i < model.criteria.items.size(); i++) {
			BackupItem entry = model.criteria.getItem(i);
			for (int j = 0; j < entry.certificates.items.size(); j++) {
				if (entry.certificates.getCertificate(j).id == 6) {
					value |= 1L;
				}
				if (entry.certificates.getCertificate(j).id == 7) {
					value |= 0x10000000L;
				}
				if (entry.certificates.getCertificate(j).id == 8) {
					value |= 0x2000L;
				}
				if (entry.certificates.getCertificate(j).id == 12 && !(model.size == -2 || model.size == -3)) {
					value |= 8L;
				}
				if (entry.certificates.getCertificate(j).id == 13) {
					value |= 0x800L;
				}
			}
		}
		return value;
	}

	/**
	 * Static methods only; no instances.
	 */
	private NewSetFactory() {
		super();
	}
}
