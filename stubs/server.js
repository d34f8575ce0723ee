// Stand-in for the app's outside services, all on this machine (port 8765, or PORT):
//  - the backend REST API under /api/, answering from data.json and keeping what users change;
//  - the Socket.IO server that tells who is online (user_connect -> user_status);
//  - the cloud translation endpoint /language/translate/v2 (a plain stand-in, marked as such);
//  - /files/: pictures and documents the data names.
// POST /stub/reset reloads data.json, so that each test starts from the same data.
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { Server } = require('socket.io');

const FILE_TYPES = { '.pdf': 'application/pdf', '.html': 'text/html', '.mp4': 'video/mp4', '.jpg': 'image/jpeg', '.png': 'image/png' };
const PORT = Number(process.env.PORT || 8765);
const BASE = `http://127.0.0.1:${PORT}`;
let db, tokens, online;

function reset() {
  db = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
  db.contacts = [];
  db.deletedChats = [];
  db.lastLogin = null;
  tokens = new Map();
  online = new Map();
}

const now = () => new Date().toISOString().slice(0, 19).replace('T', ' ');
const url = (u) => (u && u.startsWith('/') ? BASE + u : u);
const user = (id) => db.users.find((u) => u.id === Number(id));
const company = (id) => { const c = db.companies.find((x) => x.id === id); return { id: c.id, name: c.name, profilePicture: url(c.profilePicture) }; };
const areFriends = (a, b) => db.friendships.some(([x, y]) => (x === a && y === b) || (x === b && y === a));
const friendsOf = (id) => db.users.filter((u) => areFriends(id, u.id));
const isOnline = (id) => [...online.values()].includes(String(id));

function datum(u) {
  return { id: u.id, name: u.name, profilePicture: url(u.profilePicture), jobtitle: u.jobtitle, company: u.companies.map(company) };
}

function requestState(viewer, other) {
  if (areFriends(viewer, other)) return 'Friend';
  if (db.requests.some((r) => r.from === viewer && r.to === other)) return 'Request Sent';
  if (db.requests.some((r) => r.from === other && r.to === viewer)) return 'Request Received';
  return '';
}

// A post's or a comment's attachments, with their addresses on this server.
const files = (list) => (list ? list.map((a) => ({ file: url(a.file), thumbnail: url(a.thumbnail) })) : null);

function postJson(p, viewer) {
  const original = p.sharedFrom ? db.posts.find((x) => x.id === p.sharedFrom) : p;
  const sharer = p.sharedFrom ? user(p.userId) : null;
  return {
    id: p.id,
    user: datum(user(original.userId)),
    description: original.description,
    language: original.language,
    updatedAt: p.updatedAt,
    totalLikes: p.likes.length,
    totalComments: p.comments.length,
    postlike: p.likes.includes(viewer) ? 1 : 0,
    share: sharer ? '1' : '0',
    shareDesc: p.shareDesc || '',
    shareUserDetail: sharer && { id: sharer.id, name: sharer.name, profilePicture: url(sharer.profilePicture) },
    attachment: files(original.attachment),
    comments: p.comments.map((c) => ({ userId: c.userId, name: user(c.userId).name, comment: c.comment, createdAt: c.createdAt, profileImage: url(user(c.userId).profilePicture), file: files(c.file) })),
  };
}

const byNewest = (a, b) => b.updatedAt.localeCompare(a.updatedAt) || b.id - a.id;
const postsOf = (id) => db.posts.filter((p) => p.userId === id).sort(byNewest);
// The page that ?page (from 1) and ?limit (12 when not given) pick out of the list.
const pageOf = (list, q) => { const page = Number(q.page || 1), limit = Number(q.limit || 12); return list.slice((page - 1) * limit, page * limit); };
const adminGroups = (id) => db.groups.filter((g) => g.adminId === id).length;

function userData(u, viewer, token) {
  const posts = postsOf(u.id);
  return {
    data: {
      profile: { id: u.id, loginToken: token, name: u.name, type: u.type, nameDate: u.nameDate, dob: u.dob, profilePicture: url(u.profilePicture), bio: u.bio, jobtitle: u.jobtitle, email: u.email, phoneNumber: u.phoneNumber, address1: u.address1 },
      friends: friendsOf(u.id).map(datum),
      tags: u.tags.map((name) => ({ name })),
      company: u.companies.map(company),
      posts: posts.map((p) => postJson(p, viewer)),
      totalPosts: posts.length,
      totalLikes: posts.reduce((n, p) => n + p.likes.length, 0),
      totalComments: posts.reduce((n, p) => n + p.comments.length, 0),
      request: requestState(viewer, u.id),
      same_company: u.companies.some((c) => user(viewer).companies.includes(c)) ? 1 : 0,
    },
    is_group_limit_reached: adminGroups(viewer) >= db.groupLimit ? 1 : 0,
  };
}

function notify(userId, type, tableId, label, message) {
  db.notifications.unshift({ userId, table_id: tableId, type, label, message });
}

function chatKey(a, b) { return `U:${Math.min(a, b)}:${Math.max(a, b)}`; }
function messagesOf(key) {
  return db.messages.filter((m) => m.chat === key).map((m) => ({ senderId: m.senderId, message: m.message, createdAt: m.createdAt }));
}

function groupJson(g, viewer) {
  const state = g.members.includes(viewer) ? 'already_joined' : g.requests.includes(viewer) ? 'requested' : '';
  return { group: { id: g.id, name: g.name, type: g.type, adminId: g.adminId }, members: g.members.map((id) => datum(user(id))), request: state };
}

class HttpError extends Error { constructor(code, message) { super(message); this.code = code; } }
const need = (cond, code, message) => { if (!cond) throw new HttpError(code, message); };

// [method, pattern, needs sign-in, handler(params, body, viewerId, query)]
const routes = [
  ['GET', 'languages', false, () => ({ status: db.languages })],
  ['POST', 'login', false, (p, b) => {
    const u = db.users.find((x) => x.email.toLowerCase() === String(b.email || '').toLowerCase());
    need(u && u.password === b.password, 401, 'The email or password is not correct');
    const token = crypto.randomBytes(16).toString('hex');
    tokens.set(token, u.id);
    db.lastLogin = { userId: u.id, is_huawei: b.is_huawei };
    return userData(u, u.id, token);
  }],
  ['POST', 'forgot-password', false, (p, b) => {
    need(db.users.some((x) => x.email.toLowerCase() === String(b.email).toLowerCase()), 404, 'No account uses this email address');
    return { message: `We have sent the password instructions to ${b.email}` };
  }],
  ['POST', 'change-language', true, (p, b, me) => {
    need(db.languages.some((l) => l.code === b.language), 422, 'Unknown language');
    user(me).language = b.language;
    return { message: 'Language changed' };
  }],
  ['POST', 'users/:id/change-password', true, (p, b, me) => {
    need(Number(p.id) === me, 403, 'You can only change your own password');
    need(String(b.newPassword || '').length >= 8, 422, 'The password must have at least 8 characters');
    user(me).password = b.newPassword;
    return { message: 'Your password has been changed' };
  }],
  ['POST', 'contact-us', true, (p, b, me) => {
    need(b.email && b.subject && b.message, 422, 'Email, subject and message are required');
    db.contacts.push({ userId: me, ...b });
    return { message: 'Thank you, we will get back to you soon' };
  }],
  ['GET', 'profile/:id', true, (p, b, me) => userData(user(me), me)],
  ['GET', 'users/:id', true, (p, b, me) => userData(findUser(p.id), me)],
  ['POST', 'profile', true, (p, b, me) => {
    const u = user(me);
    for (const k of ['name', 'jobtitle', 'bio', 'phoneNumber', 'address1']) if (b[k] !== undefined) u[k] = b[k];
    return userData(u, me);
  }],
  ['GET', 'posts', true, (p, b, me, q) => ({ posts: pageOf([...db.posts].sort(byNewest), q).map((x) => postJson(x, me)) })],
  ['GET', 'posts/:id', true, (p, b, me) => { const x = findPost(p.id); return { data: postJson(x, me) }; }],
  ['GET', 'users/:id/posts', true, (p, b, me, q) => ({ posts: pageOf(postsOf(Number(p.id)), q).map((x) => postJson(x, me)) })],
  ['POST', 'posts/:id/like', true, (p, b, me) => {
    const x = findPost(p.id);
    if (x.likes.includes(me)) x.likes = x.likes.filter((id) => id !== me);
    else {
      x.likes.push(me);
      if (x.userId !== me) notify(x.userId, 'new_like', x.id, 'New like', `${user(me).name} liked your post`);
    }
    return { postlike: x.likes.includes(me) ? 1 : 0, totalLikes: x.likes.length, message: 'Done' };
  }],
  ['GET', 'posts/:id/likes', true, (p) => ({ data: findPost(p.id).likes.map((id) => ({ id, name: user(id).name })) })],
  ['GET', 'posts/:id/comments', true, (p) => ({
    data: findPost(p.id).comments.map((c, i) => ({ commentId: i + 1, userId: c.userId, name: user(c.userId).name, comment: c.comment, created_at: c.createdAt, profileImage: url(user(c.userId).profilePicture), file: files(c.file) })),
  })],
  ['POST', 'posts/:id/share', true, (p, b, me) => {
    const x = findPost(p.id);
    const id = Math.max(...db.posts.map((y) => y.id)) + 1;
    db.posts.push({ id, sharedFrom: x.sharedFrom || x.id, userId: me, shareDesc: b.description || '', updatedAt: now(), likes: [], comments: [] });
    return { message: 'The post has been shared' };
  }],
  ['POST', 'friends/:id/request', true, (p, b, me) => {
    const to = Number(p.id);
    need(user(to) && to !== me && !areFriends(me, to), 422, 'You cannot send this user a request');
    const sent = db.requests.findIndex((r) => r.from === me && r.to === to);
    if (sent >= 0) { db.requests.splice(sent, 1); return { message: 'Friend request cancelled' }; }
    db.requests.push({ from: me, to });
    notify(to, 'friend_request', me, 'Friend request', `${user(me).name} sent you a friend request`);
    return { message: 'Friend request sent' };
  }],
  ['POST', 'friends/:id/unfriend', true, (p, b, me) => {
    const other = Number(p.id);
    need(areFriends(me, other), 422, 'You are not friends');
    db.friendships = db.friendships.filter(([x, y]) => !((x === me && y === other) || (x === other && y === me)));
    return { message: 'You are no longer friends' };
  }],
  ['POST', 'friends/respond', true, (p, b, me) => {
    const from = Number(b.sender_id);
    const i = db.requests.findIndex((r) => r.from === from && r.to === me);
    need(i >= 0, 404, 'There is no request from this user');
    db.requests.splice(i, 1);
    if (b.status === '2') {
      db.friendships.push([from, me]);
      notify(from, 'friend_request_accepted', me, 'Request accepted', `${user(me).name} accepted your friend request`);
      return { message: 'Friend request accepted' };
    }
    return { message: 'Friend request rejected' };
  }],
  ['GET', 'friends', true, (p, b, me) => ({ data: friendsOf(me).map(datum) })],
  ['GET', 'friends/pending', true, (p, b, me) => ({ data: db.requests.filter((r) => r.to === me).map((r) => datum(user(r.from))) })],
  ['GET', 'people-you-may-know', true, (p, b, me) => ({
    data: db.users.filter((u) => u.id !== me && u.type === 'U' && !areFriends(me, u.id)).map(datum),
  })],
  ['GET', 'notifications', true, (p, b, me) => ({
    notifications: db.notifications.filter((n) => n.userId === me).map(({ table_id, type, label, message }) => ({ table_id, type, label, message })),
  })],
  ['GET', 'chats', true, (p, b, me) => {
    const list = [];
    for (const u of db.users) {
      const key = chatKey(me, u.id), msgs = messagesOf(key);
      if (u.id === me || !msgs.length || db.deletedChats.includes(`${me}:${key}`)) continue;
      const last = msgs[msgs.length - 1];
      list.push({ id: u.id, name: u.name, chatType: 'U', profilePicture: url(u.profilePicture), lastMessage: last.message, lastMessageTime: last.createdAt, isUserOnline: isOnline(u.id) ? 1 : 0 });
    }
    for (const g of db.groups.filter((x) => x.members.includes(me) && !db.deletedChats.includes(`${me}:G:${x.id}`))) {
      const msgs = messagesOf(`G:${g.id}`), last = msgs[msgs.length - 1];
      list.push({ id: g.id, name: g.name, chatType: g.type === 'PR' ? 'PG' : 'G', profilePicture: url('/files/avatar.png'), lastMessage: last ? last.message : '', lastMessageTime: last ? last.createdAt : now(), isUserOnline: 0 });
    }
    return { chatlist: list.sort((a, b) => b.lastMessageTime.localeCompare(a.lastMessageTime)) };
  }],
  ['GET', 'chats/user/:id', true, (p, b, me) => ({ online: isOnline(p.id) ? 1 : 0, name: findUser(p.id).name, chatdetail: messagesOf(chatKey(me, Number(p.id))) })],
  ['GET', 'groups/:id/chat', true, (p, b, me) => ({ online: 0, name: findGroup(p.id).name, chatdetail: messagesOf(`G:${p.id}`) })],
  ['POST', 'chats/:type/:id/delete', true, (p, b, me) => {
    db.deletedChats.push(`${me}:${p.type === 'U' ? chatKey(me, Number(p.id)) : `G:${p.id}`}`);
    return { message: 'The chat has been deleted' };
  }],
  ['POST', 'groups/:id/leave', true, (p, b, me) => {
    const g = findGroup(p.id);
    need(g.members.includes(me), 422, 'You are not a member of this group');
    g.members = g.members.filter((id) => id !== me);
    return { message: `You left ${g.name}` };
  }],
  ['POST', 'groups', true, (p, b, me) => {
    need(adminGroups(me) < db.groupLimit, 422, 'You have reached the limit of groups you can create');
    need(String(b.name || '').trim(), 422, 'Please enter a group name');
    const members = [].concat(b['members[]'] || []).map(Number);
    need(members.length && members.every((id) => areFriends(me, id)), 422, 'Members must be your friends');
    const id = Math.max(...db.groups.map((g) => g.id)) + 1;
    db.groups.push({ id, name: b.name.trim(), type: b.type === 'PR' ? 'PR' : 'PB', adminId: me, members: [me, ...members], requests: [] });
    return { message: 'The group has been created', group_id: id };
  }],
  ['GET', 'groups/:id', true, (p, b, me) => groupJson(findGroup(p.id), me)],
  ['POST', 'groups/:id/members', true, (p, b, me) => {
    const g = findGroup(p.id);
    need(g.members.includes(me), 403, 'You are not a member of this group');
    g.members = [...new Set([g.adminId, ...[].concat(b['members[]'] || []).map(Number)])];
    return { message: 'Members saved', ...groupJson(g, me) };
  }],
  ['POST', 'groups/:id/request', true, (p, b, me) => {
    const g = findGroup(p.id);
    need(!g.members.includes(me), 422, 'You are already a member');
    if (!g.requests.includes(me)) g.requests.push(me);
    notify(g.adminId, 'group_join_request', g.id, 'Group request', `${user(me).name} wants to join ${g.name}`);
    return { message: 'Your request has been sent' };
  }],
  ['POST', 'groups/:id/cancel-request', true, (p, b, me) => {
    const g = findGroup(p.id);
    g.requests = g.requests.filter((id) => id !== me);
    return { message: 'Your request has been cancelled' };
  }],
  ['GET', 'events', true, (p, b, me) => ({
    getevent: db.events.filter((e) => e.invite_all || e.members.includes(me)).map((e) => ({
      id: e.id, title: e.title, description: e.description,
      date: new Date(Date.now() + e.dayOffset * 86400000).toISOString().slice(0, 10), time: e.time,
      invite_all: e.invite_all, members: e.members.map((id) => datum(user(id))),
    })),
  })],
  ['GET', 'categories', true, () => ({ categories: db.categories })],
  ['GET', 'resourcing', true, (p, b, me, q) => {
    const wanted = q.categories ? q.categories.split(',') : null;
    return { posts: db.resourcing.filter((r) => !wanted || wanted.includes(r.category)).map((r) => postJson(r, me)) };
  }],
  ['GET', 'library', true, (p, b, me, q) => {
    const folder = q.folder ? Number(q.folder) : null;
    return { data: db.library.filter((x) => x.folder === folder).map((x) => ({ id: x.id, title: x.title, file: url(x.file) || null })) };
  }],
  ['GET', 'companies', true, () => ({ company: db.companies.map((c) => company(c.id)) })],
  ['GET', 'companies/:id/websites', true, (p) => {
    const c = db.companies.find((x) => x.id === Number(p.id));
    need(c, 404, 'Company not found');
    return { websites: c.websites.map((w) => ({ title: w.title, image: url(w.image), url: url(w.url) })) };
  }],
];

function findPost(id) { const x = db.posts.find((p) => p.id === Number(id)) || db.resourcing.find((p) => p.id === Number(id)); need(x, 404, 'Post not found'); return x; }
function findUser(id) { const u = user(id); need(u, 404, 'User not found'); return u; }
function findGroup(id) { const g = db.groups.find((x) => x.id === Number(id)); need(g, 404, 'Group not found'); return g; }

function match(pattern, parts) {
  const keys = pattern.split('/');
  if (keys.length !== parts.length) return null;
  const params = {};
  for (let i = 0; i < keys.length; i++) {
    if (keys[i].startsWith(':')) params[keys[i].slice(1)] = decodeURIComponent(parts[i]);
    else if (keys[i] !== parts[i]) return null;
  }
  return params;
}

function parseForm(text) {
  const out = {};
  for (const [k, v] of new URLSearchParams(text)) out[k] = out[k] === undefined ? v : [].concat(out[k], v);
  return out;
}

function send(res, code, body, type = 'application/json') {
  res.writeHead(code, { 'Content-Type': type });
  res.end(type === 'application/json' ? JSON.stringify(body) : body);
}

function translate(res, q, target) {
  // Not a translator: answers each text marked with the target language, as a stand-in for the cloud service.
  const texts = [].concat(q || []);
  send(res, 200, { data: { translations: texts.map((t) => ({ translatedText: `[${target} stand-in translation] ${t}`, detectedSourceLanguage: 'und' })) } });
}

const server = http.createServer((req, res) => {
  let raw = '';
  req.on('data', (c) => { raw += c; });
  req.on('end', () => {
    const u = new URL(req.url, BASE);
    const query = Object.fromEntries(u.searchParams);
    try {
      if (u.pathname === '/stub/reset' && req.method === 'POST') { reset(); return send(res, 200, { message: 'reset' }); }
      if (u.pathname === '/stub/last-login') return send(res, 200, db.lastLogin || {});
      if (u.pathname.startsWith('/language/translate/v2')) {
        const form = req.method === 'POST' ? parseForm(raw) : parseForm(u.search.slice(1));
        return translate(res, form.q, form.target);
      }
      if (u.pathname.startsWith('/files/')) {
        const file = path.join(__dirname, 'files', path.basename(u.pathname));
        if (!fs.existsSync(file)) return send(res, 404, { message: 'No such file' });
        return send(res, 200, fs.readFileSync(file), FILE_TYPES[path.extname(file)]);
      }
      need(u.pathname.startsWith('/api/'), 404, 'Not found');
      const parts = u.pathname.slice(5).split('/');
      for (const [method, pattern, auth, handler] of routes) {
        const params = method === req.method && match(pattern, parts);
        if (!params) continue;
        const me = tokens.get(req.headers.token);
        need(!auth || me, 401, 'Please sign in again');
        return send(res, 200, handler(params, parseForm(raw), me, query));
      }
      throw new HttpError(404, 'Not found');
    } catch (e) {
      if (!(e instanceof HttpError)) console.error(e);
      send(res, e.code || 500, { message: e.message });
    }
  });
});

const io = new Server(server);
io.on('connection', (socket) => {
  socket.on('user_connect', (userId) => {
    online.set(socket.id, String(userId));
    io.emit('user_status', { user_id: String(userId), status: 'online' });
  });
  socket.on('disconnect', () => {
    const userId = online.get(socket.id);
    online.delete(socket.id);
    if (userId && !isOnline(userId)) io.emit('user_status', { user_id: userId, status: 'offline' });
  });
});

reset();
server.listen(PORT, '127.0.0.1', () => console.log(`stub server on ${BASE}`));
