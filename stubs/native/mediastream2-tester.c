/* Stand-in for the linphone library "mediastream2-tester" that com.dalravik.newbi.AudioCenter
 * loads beside linphone: the app calls nothing of it, so it is empty. */
int mediastream2_tester_stand_in;
