/*
 * Stores the Account row and the user's Image rows in Room and reads them back, either once or as
 * LiveData. The constructor builds one helper per write: two INSERT OR REPLACE adapters, two
 * delete-by-id adapters and two shared DELETE statements, all on the same RoomDatabase. Each write
 * method runs one of these helpers in its own transaction. Each read turns cursor rows into
 * entities by column name through the two private converter methods at the end. Account tags pass
 * through a TagGroupConverter held in a field, which turns them into one text column on save and
 * back into a list on load.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnedor.meetchat.dating.cache.TagGroupConverter;
import com.velnedor.meetchat.dating.model.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the Account row and the user's Image rows.
 */
@SuppressWarnings("unchecked")
public final class AccountDao_Impl implements AccountDao {
  /**
   * Every adapter, shared statement and query in this class runs against this one database, and
   * the write methods begin and end their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Inherits statement sharing from SharedSQLiteStatement, so the compiled INSERT is reused across
   * save calls whenever no other call holds it.
   */
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  /**
   * Created once with the DAO and used in both directions: toTagGroupJson when binding tags and
   * fromTagGroupJson when reading them. The two must stay inverse, or a saved list will not load
   * back equal.
   */
  private final TagGroupConverter __tagGroupConverter = new TagGroupConverter();

  /**
   * Used by both saveImages and addImage, so both replace any stored image with the same id.
   */
  private final EntityInsertionAdapter<Image> __insertionAdapterOfImage;

  /**
   * Deletes by id only; every other field of the Account passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  private final EntityDeletionOrUpdateAdapter<Image> __deletionAdapterOfImage;

  /**
   * Removes every image of one fromUserId in a single statement. It is acquired and released per
   * call in deleteImages.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteImages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImageById;

  /**
   * Only builds the helper objects; no SQL runs until a method is called, and each statement is
   * compiled when it is first acquired.
   */
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // The column list and the ? placeholders must line up one to one with the bind indexes
        // below. There are 111 columns, so accessToken is parameter 1, id is 3, status is 39, tags
        // is 110 and timeStamp is 111. OR REPLACE makes a save with a stored id delete the old row
        // and insert this one, so no column keeps its old value.
        return "INSERT OR REPLACE INTO `Account`(`accessToken`,`accountId`,`id`,`gcm_regid`,`ios_fcm_regid`,`is_bot`,`admob`,`ghost`,`ghost_create_at`,`vip`,`vip_create_at`,`pro`,`pro_create_at`,`feeling`,`received_hi_photo_index`,`gcm`,`balance`,`priority`,`reviewed`,`free_messages_count`,`fb_id`,`google_id`,`rating`,`state`,`photoInvalid`,`regtime`,`ip_addr`,`username`,`fullname`,`location`,`country_code`,`city`,`occupation`,`smoking`,`drinking`,`education`,`relationship`,`bodytype`,`status`,`fb_page`,`instagram_page`,`verify`,`email`,`emailVerify`,`sex`,`sex_orientation`,`age`,`height`,`weight`,`year`,`month`,`day`,`lat`,`lng`,`language`,`lowPhotoUrl`,`normalPhotoUrl`,`bigPhotoUrl`,`coverUrl`,`originCoverUrl`,`iStatus`,`iPoliticalViews`,`iWorldView`,`iPersonalPriority`,`iImportantInOthers`,`iSmokingViews`,`iAlcoholViews`,`iLooking`,`iInterested`,`allowShowMe`,`allowShowMyInfo`,`allowShowMyGallery`,`allowShowMyFriends`,`allowShowMyLikes`,`allowShowMyGifts`,`allowShowMyAge`,`allowShowMySexOrientation`,`allowShowOnline`,`allowPhotosComments`,`allowComments`,`allowMessages`,`allowLikesGCM`,`allowMatchesGCM`,`allowGiftsGCM`,`allowCommentsGCM`,`allowFollowersGCM`,`allowMessagesGCM`,`allowCommentReplyGCM`,`lastAuthorize`,`lastAuthorizeDate`,`lastAuthorizeTimeAgo`,`online`,`friendsCount`,`photosCount`,`publicPhotosCount`,`insPhotosCount`,`likesCount`,`matchesCount`,`giftsCount`,`phone`,`notificationsCount`,`guestsCount`,`newFriendsCount`,`newMatchesCount`,`messagesCount`,`revenue`,`free_call_count`,`free_call_dur`,`userType`,`tags`,`timeStamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // A null String goes through bindNull because bindString rejects null. Primitive fields go
        // straight to bindLong or bindDouble, with ints widened to long.
        if (value.accessToken == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.accessToken);
        }
        // accountId, like accessToken above, is read from the public field. id follows as
        // parameter 3 through its getter, as do all the columns after it.
        stmt.bindLong(2, value.accountId);
        stmt.bindLong(3, value.getId());
        if (value.getGcm_regid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGcm_regid());
        }
        if (value.getIos_fcm_regid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIos_fcm_regid());
        }
        stmt.bindLong(6, value.getIs_bot());
        stmt.bindLong(7, value.getAdmob());
        stmt.bindLong(8, value.getGhost());
        if (value.getGhost_create_at() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGhost_create_at());
        }
        if (value.getVip() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVip());
        }
        if (value.getVip_create_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVip_create_at());
        }
        stmt.bindLong(12, value.getPro());
        if (value.getPro_create_at() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPro_create_at());
        }
        if (value.getFeeling() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFeeling());
        }
        if (value.getReceived_hi_photo_index() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReceived_hi_photo_index());
        }
        if (value.getGcm() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGcm());
        }
        stmt.bindLong(17, value.getBalance());
        if (value.getPriority() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPriority());
        }
        if (value.getReviewed() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReviewed());
        }
        stmt.bindLong(20, value.getFree_messages_count());
        if (value.getFb_id() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFb_id());
        }
        if (value.getGoogle_id() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getGoogle_id());
        }
        if (value.getRating() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRating());
        }
        stmt.bindLong(24, value.getState());
        stmt.bindLong(25, value.getPhotoInvalid());
        if (value.getRegtime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRegtime());
        }
        if (value.getIp_addr() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getIp_addr());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUsername());
        }
        if (value.getFullname() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFullname());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLocation());
        }
        if (value.getCountry_code() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCountry_code());
        }
        if (value.getCity() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCity());
        }
        if (value.getOccupation() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getOccupation());
        }
        if (value.getSmoking() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSmoking());
        }
        if (value.getDrinking() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDrinking());
        }
        if (value.getEducation() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getEducation());
        }
        if (value.getRelationship() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getRelationship());
        }
        if (value.getBodytype() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getBodytype());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getStatus());
        }
        if (value.getFb_page() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getFb_page());
        }
        if (value.getInstagram_page() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getInstagram_page());
        }
        stmt.bindLong(42, value.getVerify());
        if (value.getEmail() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getEmail());
        }
        if (value.getEmailVerify() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEmailVerify());
        }
        stmt.bindLong(45, value.getSex());
        stmt.bindLong(46, value.getSex_orientation());
        stmt.bindLong(47, value.getAge());
        stmt.bindLong(48, value.getHeight());
        if (value.getWeight() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getWeight());
        }
        stmt.bindLong(50, value.getYear());
        stmt.bindLong(51, value.getMonth());
        stmt.bindLong(52, value.getDay());
        stmt.bindDouble(53, value.getLat());
        stmt.bindDouble(54, value.getLng());
        if (value.getLanguage() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getLanguage());
        }
        if (value.getLowPhotoUrl() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getLowPhotoUrl());
        }
        if (value.getNormalPhotoUrl() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getNormalPhotoUrl());
        }
        if (value.getBigPhotoUrl() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getBigPhotoUrl());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getCoverUrl());
        }
        if (value.getOriginCoverUrl() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getOriginCoverUrl());
        }
        if (value.getIStatus() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getIStatus());
        }
        if (value.getIPoliticalViews() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getIPoliticalViews());
        }
        if (value.getIWorldView() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getIWorldView());
        }
        if (value.getIPersonalPriority() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getIPersonalPriority());
        }
        if (value.getIImportantInOthers() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getIImportantInOthers());
        }
        if (value.getISmokingViews() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getISmokingViews());
        }
        if (value.getIAlcoholViews() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getIAlcoholViews());
        }
        if (value.getILooking() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getILooking());
        }
        if (value.getIInterested() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getIInterested());
        }
        stmt.bindLong(70, value.getAllowShowMe());
        stmt.bindLong(71, value.getAllowShowMyInfo());
        stmt.bindLong(72, value.getAllowShowMyGallery());
        stmt.bindLong(73, value.getAllowShowMyFriends());
        stmt.bindLong(74, value.getAllowShowMyLikes());
        stmt.bindLong(75, value.getAllowShowMyGifts());
        stmt.bindLong(76, value.getAllowShowMyAge());
        stmt.bindLong(77, value.getAllowShowMySexOrientation());
        stmt.bindLong(78, value.getAllowShowOnline());
        stmt.bindLong(79, value.getAllowPhotosComments());
        stmt.bindLong(80, value.getAllowComments());
        stmt.bindLong(81, value.getAllowMessages());
        stmt.bindLong(82, value.getAllowLikesGCM());
        stmt.bindLong(83, value.getAllowMatchesGCM());
        stmt.bindLong(84, value.getAllowGiftsGCM());
        stmt.bindLong(85, value.getAllowCommentsGCM());
        stmt.bindLong(86, value.getAllowFollowersGCM());
        stmt.bindLong(87, value.getAllowMessagesGCM());
        if (value.getAllowCommentReplyGCM() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindString(88, value.getAllowCommentReplyGCM());
        }
        if (value.getLastAuthorize() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.getLastAuthorize());
        }
        if (value.getLastAuthorizeDate() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, value.getLastAuthorizeDate());
        }
        if (value.getLastAuthorizeTimeAgo() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.getLastAuthorizeTimeAgo());
        }
        // True becomes 1 and false becomes 0; the read side turns any non-zero value back into
        // true.
        stmt.bindLong(92, value.isOnline() ? 1 : 0);
        if (value.getFriendsCount() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, value.getFriendsCount());
        }
        stmt.bindLong(94, value.getPhotosCount());
        if (value.getPublicPhotosCount() == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.getPublicPhotosCount());
        }
        stmt.bindLong(96, value.getInsPhotosCount());
        if (value.getLikesCount() == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindString(97, value.getLikesCount());
        }
        if (value.getMatchesCount() == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindString(98, value.getMatchesCount());
        }
        if (value.getGiftsCount() == null) {
          stmt.bindNull(99);
        } else {
          stmt.bindString(99, value.getGiftsCount());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(100);
        } else {
          stmt.bindString(100, value.getPhone());
        }
        stmt.bindLong(101, value.getNotificationsCount());
        stmt.bindLong(102, value.getGuestsCount());
        stmt.bindLong(103, value.getNewFriendsCount());
        stmt.bindLong(104, value.getNewMatchesCount());
        stmt.bindLong(105, value.getMessagesCount());
        stmt.bindLong(106, value.getRevenue());
        stmt.bindLong(107, value.getFree_call_count());
        stmt.bindLong(108, value.getFree_call_dur());
        if (value.getUserType() == null) {
          stmt.bindNull(109);
        } else {
          stmt.bindString(109, value.getUserType());
        }
        // The whole tag list becomes one string through the converter. If the converter returns
        // null, the column gets NULL, and on load that column value goes back through
        // fromTagGroupJson.
        final String _tmpTags = __tagGroupConverter.toTagGroupJson(value.getTags());
        if (_tmpTags == null) {
          stmt.bindNull(110);
        } else {
          stmt.bindString(110, _tmpTags);
        }
        stmt.bindLong(111, value.getTimeStamp());
      }
    };
    this.__insertionAdapterOfImage = new EntityInsertionAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // Thirty columns, matching the thirty bind indexes below. OR REPLACE means saving an image
        // whose id is already stored overwrites that row, so saving the same list twice leaves one
        // copy of each image.
        return "INSERT OR REPLACE INTO `Image`(`id`,`fromUserId`,`createAt`,`likesCount`,`commentsCount`,`accessMode`,`fromUserVerify`,`fromUserAllowPhotosComments`,`fromUserSex`,`fromUserAge`,`timeAgo`,`date`,`comment`,`imgUrl`,`previewImgUrl`,`originImgUrl`,`fromUserUsername`,`fromUserFullname`,`fromUserCity`,`fromUserPhotoUrl`,`area`,`country`,`city`,`videoUrl`,`previewVideoImgUrl`,`itemType`,`lat`,`lng`,`myLike`,`imgUnlocked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        // id, fromUserId and the counters are bound as longs. The string columns below follow the
        // same null-to-NULL rule as the Account adapter.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFromUserId());
        stmt.bindLong(3, value.getCreateAt());
        stmt.bindLong(4, value.getLikesCount());
        stmt.bindLong(5, value.getCommentsCount());
        stmt.bindLong(6, value.getAccessMode());
        stmt.bindLong(7, value.getFromUserVerify());
        stmt.bindLong(8, value.getFromUserAllowPhotosComments());
        stmt.bindLong(9, value.getFromUserSex());
        stmt.bindLong(10, value.getFromUserAge());
        if (value.getTimeAgo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimeAgo());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getComment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getComment());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImgUrl());
        }
        if (value.getPreviewImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPreviewImgUrl());
        }
        if (value.getOriginImgUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOriginImgUrl());
        }
        if (value.getFromUserUsername() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFromUserUsername());
        }
        if (value.getFromUserFullname() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFromUserFullname());
        }
        if (value.getFromUserCity() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFromUserCity());
        }
        if (value.getFromUserPhotoUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFromUserPhotoUrl());
        }
        if (value.getArea() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getArea());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCountry());
        }
        if (value.getCity() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCity());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getVideoUrl());
        }
        if (value.getPreviewVideoImgUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPreviewVideoImgUrl());
        }
        stmt.bindLong(26, value.getItemType());
        stmt.bindDouble(27, value.getLat());
        stmt.bindDouble(28, value.getLng());
        // myLike and imgUnlocked go in as 1 or 0, which the != 0 checks in the Image converter
        // reverse.
        stmt.bindLong(29, value.isMyLike() ? 1 : 0);
        stmt.bindLong(30, value.isImgUnlocked() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // Room's generated delete matches on the primary key, so it removes at most one row and
        // does nothing when no row has that id.
        return "DELETE FROM `Account` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfImage = new EntityDeletionOrUpdateAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // Same rule for images: at most one row per call, and other fields of the Image passed in
        // play no part.
        return "DELETE FROM `Image` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the lower-case name image; SQLite table names are case-insensitive, so this hits
        // the Image table. When the user has no images it deletes nothing and raises no error.
        final String _query = "delete from image where fromUserId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteImageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as deleteImage through the deletion adapter, but it takes only an id, so
        // callers need no Image object.
        final String _query = "delete from image where id=?";
        return _query;
      }
    };
  }

  /**
   * Writes the account inside its own transaction. setTransactionSuccessful is reached only if the
   * insert did not throw, and endTransaction in finally commits in that case and rolls back
   * otherwise, so a failed save leaves the previous row untouched.
   */
  @Override
  public void save(Account account) {
    // Throws if called from a coroutine context inherited from a suspending Room transaction,
    // where this blocking call could not join that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for the account's id and returns the affected count, which is
      // discarded here. Deleting an account that is not stored is not an error.
      __deletionAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveImages(List<Image> images) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list form inserts each image in turn under the one transaction opened above. Either
      // every image is written or, if any insert throws, none is; an empty list commits with no
      // changes.
      __insertionAdapterOfImage.insert(images);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addImage(Image image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-image form of saveImages, with the same replace-on-id behaviour and its own
      // transaction.
      __insertionAdapterOfImage.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImage(Image image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row matching image's id, if any, and ignores the count.
      __deletionAdapterOfImage.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImages(long fromUserId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when no other call holds it, and a new one
    // otherwise. It is bound before the transaction starts. The finally block releases it only
    // after endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImages.acquire();
    _stmt.bindLong(1, fromUserId);
    __db.beginTransaction();
    try {
      // The affected row count is ignored, so deleting zero rows is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImages.release(_stmt);
    }
  }

  /**
   * Uses the same acquire, bind, transaction and release order as deleteImages, but removes at
   * most one row because id is the key.
   */
  @Override
  public void deleteImageById(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImageById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImageById.release(_stmt);
    }
  }

  /**
   * Returns at once without touching the database. The query runs on Room's background executor
   * when the LiveData gains an active observer, and again after any write to the Account table,
   * even one to another id. It emits null whenever no row has this id.
   */
  @Override
  public LiveData<Account> getLiveAccount(long id) {
    final String _sql = "select * from Account where id=?";
    // The pooled query is bound once here and reused by every run of the Callable, so it cannot be
    // released after a run; only finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false runs the Callable outside a transaction; the array names the tables whose changes
    // trigger a re-query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Account"}, false, new Callable<Account>() {
      @Override
      public Account call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Account _result;
          // moveToFirst fails on an empty result, which yields null. Because id is the primary
          // key, at most one row can match.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Account(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the Callable is garbage-collected, which can happen only
        // once nothing refers to the LiveData holding it.
        _statement.release();
      }
    });
  }

  /**
   * Blocking form of getLiveAccount: it queries on the calling thread and returns the row, or null
   * when no row has this id.
   */
  @Override
  public Account getAccount(long id) {
    final String _sql = "select * from Account where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Account _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Account(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are released in finally, so a conversion failure
      // still returns the query to the pool; the statement must not be touched after this.
      _statement.release();
    }
  }

  /**
   * Emits the images whose fromUserId equals the argument and re-queries after any change to the
   * image table, including changes to other users' images. A user with no images gets an empty
   * list, never null.
   */
  @Override
  public LiveData<List<Image>> getUserImages(long id) {
    // order by id desc puts the highest id first: stored ids 7, 3 and 12 come out as 12, 7, 3.
    final String _sql = "select * from image where fromUserId=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"image"}, false, new Callable<List<Image>>() {
      @Override
      public List<Image> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // getCount presizes the list to the row count; each moveToNext advances one row, and the
          // loop stops when the cursor runs out.
          final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Image(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one image by id on the calling thread and returns null when none matches; the cursor
   * and pooled query are released in finally as in getAccount.
   */
  @Override
  public Image getImageById(long imageId) {
    final String _sql = "select * from image where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, imageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Image _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Image(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the Account at the cursor's current row; every column is looked up by name.
   */
  private Account __entityCursorConverter_Account(Cursor _cursor) {
    // Starts from new Account(), so accessToken and tags hold their start values until the lines
    // below overwrite them with the stored ones. getColumnIndexOrThrow throws if a column is
    // absent from the result, so a query that selects fewer columns than select * cannot use this
    // method.
    final Account _entity = new Account();
    _entity.accessToken = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken"));
    _entity.accountId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "accountId"));
    _entity.setId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _entity.setGcm_regid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "gcm_regid")));
    _entity.setIos_fcm_regid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ios_fcm_regid")));
    _entity.setIs_bot(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot")));
    _entity.setAdmob(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "admob")));
    _entity.setGhost(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ghost")));
    _entity.setGhost_create_at(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ghost_create_at")));
    _entity.setVip(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "vip")));
    _entity.setVip_create_at(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "vip_create_at")));
    _entity.setPro(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pro")));
    _entity.setPro_create_at(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pro_create_at")));
    _entity.setFeeling(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "feeling")));
    _entity.setReceived_hi_photo_index(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "received_hi_photo_index")));
    _entity.setGcm(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "gcm")));
    _entity.setBalance(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "balance")));
    _entity.setPriority(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "priority")));
    _entity.setReviewed(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed")));
    _entity.setFree_messages_count(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "free_messages_count")));
    _entity.setFb_id(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fb_id")));
    _entity.setGoogle_id(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "google_id")));
    _entity.setRating(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "rating")));
    _entity.setState(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "state")));
    _entity.setPhotoInvalid(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "photoInvalid")));
    _entity.setRegtime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "regtime")));
    _entity.setIp_addr(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ip_addr")));
    _entity.setUsername(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "username")));
    _entity.setFullname(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fullname")));
    _entity.setLocation(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "location")));
    _entity.setCountry_code(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "country_code")));
    _entity.setCity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "city")));
    _entity.setOccupation(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "occupation")));
    _entity.setSmoking(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "smoking")));
    _entity.setDrinking(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "drinking")));
    _entity.setEducation(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "education")));
    _entity.setRelationship(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "relationship")));
    _entity.setBodytype(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bodytype")));
    _entity.setStatus(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
    _entity.setFb_page(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fb_page")));
    _entity.setInstagram_page(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_page")));
    _entity.setVerify(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "verify")));
    _entity.setEmail(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "email")));
    _entity.setEmailVerify(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerify")));
    _entity.setSex(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sex")));
    _entity.setSex_orientation(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sex_orientation")));
    _entity.setAge(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "age")));
    _entity.setHeight(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "height")));
    _entity.setWeight(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "weight")));
    _entity.setYear(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "year")));
    _entity.setMonth(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "month")));
    _entity.setDay(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "day")));
    _entity.setLat(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lat")));
    _entity.setLng(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lng")));
    _entity.setLanguage(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")));
    _entity.setLowPhotoUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lowPhotoUrl")));
    _entity.setNormalPhotoUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "normalPhotoUrl")));
    _entity.setBigPhotoUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bigPhotoUrl")));
    _entity.setCoverUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl")));
    _entity.setOriginCoverUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "originCoverUrl")));
    _entity.setIStatus(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iStatus")));
    _entity.setIPoliticalViews(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iPoliticalViews")));
    _entity.setIWorldView(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iWorldView")));
    _entity.setIPersonalPriority(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iPersonalPriority")));
    _entity.setIImportantInOthers(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iImportantInOthers")));
    _entity.setISmokingViews(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iSmokingViews")));
    _entity.setIAlcoholViews(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iAlcoholViews")));
    _entity.setILooking(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iLooking")));
    _entity.setIInterested(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "iInterested")));
    _entity.setAllowShowMe(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMe")));
    _entity.setAllowShowMyInfo(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyInfo")));
    _entity.setAllowShowMyGallery(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGallery")));
    _entity.setAllowShowMyFriends(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyFriends")));
    _entity.setAllowShowMyLikes(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyLikes")));
    _entity.setAllowShowMyGifts(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGifts")));
    _entity.setAllowShowMyAge(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyAge")));
    _entity.setAllowShowMySexOrientation(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMySexOrientation")));
    _entity.setAllowShowOnline(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowOnline")));
    _entity.setAllowPhotosComments(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowPhotosComments")));
    _entity.setAllowComments(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowComments")));
    _entity.setAllowMessages(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowMessages")));
    _entity.setAllowLikesGCM(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowLikesGCM")));
    _entity.setAllowMatchesGCM(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowMatchesGCM")));
    _entity.setAllowGiftsGCM(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowGiftsGCM")));
    _entity.setAllowCommentsGCM(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowCommentsGCM")));
    _entity.setAllowFollowersGCM(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowFollowersGCM")));
    _entity.setAllowMessagesGCM(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowMessagesGCM")));
    _entity.setAllowCommentReplyGCM(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "allowCommentReplyGCM")));
    _entity.setLastAuthorize(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorize")));
    _entity.setLastAuthorizeDate(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeDate")));
    _entity.setLastAuthorizeTimeAgo(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeTimeAgo")));
    // Reads the integer back and treats any non-zero value as true, reversing the 1/0 binding in
    // the insert adapter.
    _entity.setOnline(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "online")) != 0);
    _entity.setFriendsCount(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "friendsCount")));
    _entity.setPhotosCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "photosCount")));
    _entity.setPublicPhotosCount(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "publicPhotosCount")));
    _entity.setInsPhotosCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "insPhotosCount")));
    _entity.setLikesCount(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount")));
    _entity.setMatchesCount(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "matchesCount")));
    _entity.setGiftsCount(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "giftsCount")));
    _entity.setPhone(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone")));
    _entity.setNotificationsCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsCount")));
    _entity.setGuestsCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "guestsCount")));
    _entity.setNewFriendsCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "newFriendsCount")));
    _entity.setNewMatchesCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "newMatchesCount")));
    _entity.setMessagesCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "messagesCount")));
    _entity.setRevenue(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "revenue")));
    _entity.setFree_call_count(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "free_call_count")));
    _entity.setFree_call_dur(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "free_call_dur")));
    _entity.setUserType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userType")));
    // The stored string goes straight to fromTagGroupJson, and whatever that returns, including
    // for a NULL column, becomes the account's tag list.
    _entity.setTags(__tagGroupConverter.fromTagGroupJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "tags"))));
    _entity.setTimeStamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp")));
    return _entity;
  }

  /**
   * Builds an Image from the cursor's current row, looking each column up by name, so column order
   * in the query does not matter. getUserImages and getImageById both use it.
   */
  private Image __entityCursorConverter_Image(Cursor _cursor) {
    final Image _entity = new Image();
    _entity.setId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _entity.setFromUserId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId")));
    _entity.setCreateAt(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "createAt")));
    _entity.setLikesCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount")));
    _entity.setCommentsCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount")));
    _entity.setAccessMode(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "accessMode")));
    _entity.setFromUserVerify(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserVerify")));
    _entity.setFromUserAllowPhotosComments(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserAllowPhotosComments")));
    _entity.setFromUserSex(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserSex")));
    _entity.setFromUserAge(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserAge")));
    _entity.setTimeAgo(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo")));
    _entity.setDate(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "date")));
    _entity.setComment(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "comment")));
    _entity.setImgUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl")));
    _entity.setPreviewImgUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "previewImgUrl")));
    _entity.setOriginImgUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "originImgUrl")));
    _entity.setFromUserUsername(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserUsername")));
    _entity.setFromUserFullname(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserFullname")));
    _entity.setFromUserCity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserCity")));
    _entity.setFromUserPhotoUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserPhotoUrl")));
    _entity.setArea(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "area")));
    _entity.setCountry(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "country")));
    _entity.setCity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "city")));
    _entity.setVideoUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl")));
    _entity.setPreviewVideoImgUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "previewVideoImgUrl")));
    _entity.setItemType(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "itemType")));
    _entity.setLat(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lat")));
    _entity.setLng(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lng")));
    // Non-zero reads as true, matching the 1/0 written by the Image insertion adapter.
    _entity.setMyLike(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "myLike")) != 0);
    _entity.setImgUnlocked(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "imgUnlocked")) != 0);
    return _entity;
  }
}
