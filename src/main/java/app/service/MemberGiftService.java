/*
 * Member gift service: write methods change gifts through memberGiftDao and then return every gift
 * from findAll under serviceData with serviceStatus "1", all through daoManager.runAndFinish.
 * listMemberGiftsWithDetails instead loads enabled gifts with their items and fills each item's
 * department and course names from the department list and course map before returning them.
 */
package app.service;

import app.dao.CourseDao;
import app.dao.DaoManager.Action;
import app.dao.DepartmentDao;
import app.dao.MemberGiftDao;
import app.pos.OrderItemUtils;
import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MemberGift;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberGiftService extends BaseService {
  private final MemberGiftDao memberGiftDao = daoManager.getMemberGiftDao();
  private final DepartmentDao departmentDao = daoManager.getDepartmentDao();
  private final CourseDao courseDao = daoManager.getCourseDao();

  public Map<String, Object> saveMemberGift(final MemberGift memberGift) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        memberGiftDao.insert(memberGift);
        result.put("serviceData", memberGiftDao.findAll());
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateMemberGifts(final List<MemberGift> added, final List<MemberGift> removed) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        // Removing before inserting means a gift present in both lists ends up stored, since
        // insertReplaceAll runs last.
        memberGiftDao.deleteList(removed);
        memberGiftDao.insertReplaceAll(added);
        result.put("serviceData", memberGiftDao.findAll());
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteMemberGift(final int memberGiftId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        memberGiftDao.deleteById(memberGiftId);
        result.put("serviceData", memberGiftDao.findAll());
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> clearMemberGifts() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        // Only the status is returned here, unlike the other writes, so callers that need the
        // emptied list must reload it.
        memberGiftDao.deleteEach();
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> listMemberGifts() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        result.put("serviceData", memberGiftDao.findAll());
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> listMemberGiftsWithDetails() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        // Each gift is expected to carry an item, since getItem() is dereferenced without a null
        // check; the category is only read when the course name falls back to it.
        List<MemberGift> memberGifts = memberGiftDao.findEnabledWithItems();
        List<Department> departments = departmentDao.getAllDepartments();
        // Loaded once as a map keyed by course id, so each item's course is a map lookup rather
        // than a query per gift.
        Map<Integer, Course> courseMap = courseDao.getCourseMap();
        for (MemberGift memberGift : memberGifts) {
          Item item = memberGift.getItem();
          Category category = memberGift.getCategory();
          item.setDepartmentName(OrderItemUtils.getDepartmentName(departments, item.getDepartmentId()));
          // Course id 0 means no course, and the category name stands in as the course name.
          if (item.getCourseId() == 0) {
            item.setCourseName(category.getName());
          } else {
            Course course = courseMap.get(item.getCourseId());
            if (course != null) {
              item.setCourseId(course.getId());
              item.setCourseName(course.getName());
            } else {
              item.setCourseId(0);
              item.setCourseName(category.getName());
            }
          }
        }
        result.put("serviceData", memberGifts);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateMemberGift(final MemberGift memberGift) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        memberGiftDao.update(memberGift);
        result.put("serviceData", memberGiftDao.findAll());
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
